/*
 * Moves the intro pager forward one page with a smooth scroll when the next button is tapped.
 */
package sollerio.qeubot.activities;

import android.view.View;

class NextClickListener implements View.OnClickListener
{
    final IntroActivity activity;


    NextClickListener(IntroActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.currentPage += 1;
        activity.viewPager.setCurrentItem(activity.currentPage, true);
    }
}
