/*
 * Keeps the intro's background, dots and buttons in step with the pager. During a swipe it blends
 * the colors of the two pages involved. When a page is selected, it stores the index in
 * IntroActivity.currentPage, moves the selected dot and sets that page's solid color.
 */
package sollerio.qeubot.activities;

import android.animation.ArgbEvaluator;
import android.support.v4.view.ViewPager;
import android.view.View;

class IntroPageChangeListener implements ViewPager.OnPageChangeListener
{
    final IntroActivity activity;
    private final ArgbEvaluator colorEvaluator;
    private final int[] colors;
    private final int blueGreyColor;
    private final int tealColor;
    private final int orangeColor;
    private final int blueColor;
    private final int brownColor;
    private final int amberColor;
    private final int redColor;


    /**
     * colors must hold nine entries in page order, and the single colors must match those entries,
     * so that the color set on selection equals the one the blend reached.
     */
    IntroPageChangeListener(IntroActivity activity, ArgbEvaluator colorEvaluator,
                            int[] colors, int blueGreyColor,
                            int tealColor, int orangeColor, int blueColor,
                            int brownColor, int amberColor, int redColor)
    {
        this.activity = activity;
        this.colorEvaluator = colorEvaluator;
        this.colors = colors;
        this.blueGreyColor = blueGreyColor;
        this.tealColor = tealColor;
        this.orangeColor = orangeColor;
        this.blueColor = blueColor;
        this.brownColor = brownColor;
        this.amberColor = amberColor;
        this.redColor = redColor;
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // Blends from this page's color toward the next by the scroll fraction: position 2 at
        // offset 0.5 gives a color halfway between orange and blue. Page 8 has no next page, so it
        // blends with itself.
        int colorUpdate = (Integer) colorEvaluator.evaluate(positionOffset,
                colors[position], colors[position == 8 ? position : position + 1]);
        activity.viewPager.setBackgroundColor(colorUpdate);
    }

    @Override
    public void onPageSelected(int page)
    {
        activity.currentPage = page;

        activity.updateIndicators(activity.currentPage);

        // Uses the same page-to-color mapping as colorList in IntroActivity; a page outside 0 to 8
        // leaves the color unchanged.
        switch (page) {
            case 0:
                activity.viewPager.setBackgroundColor(blueGreyColor);
                break;
            case 1:
                activity.viewPager.setBackgroundColor(tealColor);
                break;
            case 2:
                activity.viewPager.setBackgroundColor(orangeColor);
                break;
            case 3:
                activity.viewPager.setBackgroundColor(blueColor);
                break;
            case 4:
                activity.viewPager.setBackgroundColor(brownColor);
                break;
            case 5:
                activity.viewPager.setBackgroundColor(amberColor);
                break;
            case 6:
                activity.viewPager.setBackgroundColor(blueColor);
                break;
            case 7:
                activity.viewPager.setBackgroundColor(tealColor);
                break;
            case 8:
                activity.viewPager.setBackgroundColor(redColor);
                break;
        }

        // Next and finish are never visible together: next shows on pages 0-7, and finish shows
        // only on page 8.
        if (page == 8) {
            activity.nextButton.setVisibility(View.GONE);
        } else {
            activity.nextButton.setVisibility(View.VISIBLE);
        }

        if (page != 8) {
            activity.finishButton.setVisibility(View.GONE);
        } else {
            activity.finishButton.setVisibility(View.VISIBLE);
        }

    }
}
