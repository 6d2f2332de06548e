/*
 * Closes IntroActivity when the finish button is tapped; IntroActivity attaches it in onCreate,
 * and only page 8 shows that button.
 */
package sollerio.qeubot.activities;

import android.view.View;

class FinishClickListener implements View.OnClickListener
{
    final IntroActivity activity;


    FinishClickListener(IntroActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }
}
