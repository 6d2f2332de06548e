/*
 * Runs a full-screen, nine-page introduction. onCreate builds the pager from IntroPagerAdapter,
 * attaches IntroPageChangeListener to recolor the background and move the indicator dots, and
 * attaches NextClickListener and FinishClickListener to the two buttons. currentPage is shared
 * state: the page-change listener writes it on each selection, and NextClickListener advances from
 * it. On Android M and later, a storage permission check is posted to the main looper, so it runs
 * only after onCreate has built the screen.
 */
package sollerio.qeubot.activities;

import android.animation.ArgbEvaluator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import sollerio.qeubot.R;

/**
 * Lint's newer-API check is turned off for the whole class; the permission request path is reached
 * only through the SDK check in onCreate.
 */
@SuppressLint("NewApi")
public class IntroActivity extends Activity
{
    IntroPagerAdapter pagerAdapter;

    ViewPager viewPager;

    ImageButton nextButton;
    Button finishButton;

    /**
     * Nine dots, one per page, which onCreate gathers into indicators in page order.
     */
    ImageView indicator0;
    ImageView indicator1;
    ImageView indicator2;
    ImageView indicator3;
    ImageView indicator4;
    ImageView indicator5;
    ImageView indicator6;
    ImageView indicator7;
    ImageView indicator8;
    ImageView[] indicators;

    CoordinatorLayout contentLayout;

    /**
     * Request code passed with both storage permission requests, in PermissionRequester and in
     * PermissionDialogClickListener.
     */
    final int storageRequestCode = 456;

    /**
     * currentPage is the pager index, 0 to 8, that the listeners read and write.
     */
    int pendingPage = 0, currentPage = 0;

    // Shows and handles the storage permission dialog
    final void showDialog(String message, DialogInterface.OnClickListener listener) {
        // The cancel button has no listener, so it only dismisses the dialog; only OK runs the
        // given listener.
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(getResources().getString(R.string.ok), listener)
                .setNegativeButton(getResources().getString(R.string.cancel), null)
                .create()
                .show();
    }

    // Updates the dots on top
    void updateIndicators(int position)
    {
        // Gives the dot at position the selected drawable and every other dot the unselected one;
        // for position 3, dots 0-2 and 4-8 are unselected. It must run after indicators is filled.
        for (int i = 0; i < this.indicators.length; i++)
        {
            indicators[i].setBackgroundResource(
                    i == position
                            ? R.drawable.indicator_selected
                            : R.drawable.indicator_unselected
            );
        }
    }

    // Makes sure the back button is disabled
    @Override
    public void onBackPressed()
    {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Full screen, yeah!!!
        View decorView = getWindow().getDecorView();

        // Layout-stable plus layout-fullscreen lets the content draw under the status bar, which
        // is then given a translucent black color.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

        decorView.setSystemUiVisibility(uiOptions);

        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.black_trans80));

        // Each findViewById below depends on this layout being set first.
        setContentView(R.layout.activity_intro);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            Handler mainHandler = new Handler(Looper.getMainLooper());

            // Posting defers the permission check until the current main-thread work, including
            // the rest of onCreate, has finished.
            mainHandler.post(new PermissionRequester(this));

        }

        pagerAdapter = new IntroPagerAdapter(this, getFragmentManager());

        // Set the view of our views
        nextButton = (ImageButton) findViewById(R.id.intro_btn_next);
        finishButton = (Button) findViewById(R.id.intro_btn_finish);
        indicator0 = (ImageView) findViewById(R.id.intro_indicator_0);
        indicator1 = (ImageView) findViewById(R.id.intro_indicator_1);
        indicator2 = (ImageView) findViewById(R.id.intro_indicator_2);
        indicator3 = (ImageView) findViewById(R.id.intro_indicator_3);
        indicator4 = (ImageView) findViewById(R.id.intro_indicator_4);
        indicator5 = (ImageView) findViewById(R.id.intro_indicator_5);
        indicator6 = (ImageView) findViewById(R.id.intro_indicator_6);
        indicator7 = (ImageView) findViewById(R.id.intro_indicator_7);
        indicator8 = (ImageView) findViewById(R.id.intro_indicator_8);
        contentLayout = (CoordinatorLayout) findViewById(R.id.main_content);

        // The array order matches page order, so updateIndicators can index it by page number.
        indicators = new ImageView[] {
                this.indicator0,
                this.indicator1,
                this.indicator2,
                this.indicator3,
                this.indicator4,
                this.indicator5,
                this.indicator6,
                this.indicator7,
                this.indicator8,
        };

        // Set up the ViewPager with the sections adapter.
        viewPager = (ViewPager) findViewById(R.id.container);

        viewPager.setAdapter(this.pagerAdapter);

        // Shows page 0 and marks its dot before any page-change callback has run.
        viewPager.setCurrentItem(currentPage);
        updateIndicators(currentPage);

        final int blueGreyColor = ContextCompat.getColor(this, R.color.blue_grey);
        final int tealColor = ContextCompat.getColor(this, R.color.teal);
        final int blueColor = ContextCompat.getColor(this, R.color.blue);
        final int brownColor = ContextCompat.getColor(this, R.color.brown);
        final int amberColor = ContextCompat.getColor(this, R.color.amber);
        final int orangeColor = ContextCompat.getColor(this, R.color.orange);
        final int redColor = ContextCompat.getColor(this, R.color.red);

        // Nine entries, one per page, read by the scroll blend in IntroPageChangeListener; blueColor
        // and tealColor each appear twice. Its length must stay 9.
        final int[] colorList = new int[] {
                blueGreyColor,
                tealColor,
                orangeColor,
                blueColor,
                brownColor,
                amberColor,
                blueColor,
                tealColor,
                redColor
        };

        final ArgbEvaluator colorEvaluator = new ArgbEvaluator();

        // The listener gets the color list, which it blends while scrolling, and each color by
        // name, which it sets as a solid color once a page is selected.
        viewPager.addOnPageChangeListener(new IntroPageChangeListener(this, colorEvaluator,
                colorList, blueGreyColor, tealColor, orangeColor, blueColor, brownColor, amberColor,
                redColor));

        nextButton.setOnClickListener(new NextClickListener(this));

        finishButton.setOnClickListener(new FinishClickListener(this));
    }
}
