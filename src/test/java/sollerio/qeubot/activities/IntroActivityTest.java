package sollerio.qeubot.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import sollerio.qeubot.R;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {
    private static final int[] TITLES = {R.string.it_wiki, R.string.it_calculator, R.string.it_news,
            R.string.it_imdb, R.string.it_bing, R.string.it_weather, R.string.it_horoscope,
            R.string.it_stock, R.string.it_alert};
    private static final int[] IMAGES = {R.drawable.intro_wiki, R.drawable.intro_calc,
            R.drawable.intro_news, R.drawable.intro_imdb, R.drawable.intro_bing,
            R.drawable.intro_weather, R.drawable.intro_horoscope, R.drawable.intro_stock,
            R.drawable.intro_alert};

    private static IntroActivity open() {
        IntroActivity activity = Robolectric.setupActivity(IntroActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static int resourceOf(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void nextWalksTheNinePagesAndFinishCloses() {
        IntroActivity activity = open();
        assertEquals(activity.getColor(R.color.blue_grey),
                ((ColorDrawable) activity.viewPager.getBackground()).getColor());
        for (int page = 0; page < 9; page++) {
            View shown = activity.viewPager.getChildAt(0);
            assertEquals(activity.getString(TITLES[page]),
                    ((TextView) shown.findViewById(R.id.section_label)).getText().toString());
            assertFalse(((TextView) shown.findViewById(R.id.section_desc)).getText().toString().isEmpty());
            assertEquals(IMAGES[page], resourceOf(shown.findViewById(R.id.section_img)));
            assertEquals(R.drawable.indicator_selected, resourceOf(activity.indicators[page]));
            assertEquals(page == 8 ? View.VISIBLE : View.GONE, activity.finishButton.getVisibility());
            assertEquals(page == 8 ? View.GONE : View.VISIBLE, activity.nextButton.getVisibility());
            if (page == 1) {
                assertEquals(R.drawable.indicator_unselected, resourceOf(activity.indicators[0]));
                assertEquals(activity.getColor(R.color.teal),
                        ((ColorDrawable) activity.viewPager.getBackground()).getColor());
            }
            if (page < 8) {
                activity.nextButton.performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        assertEquals(activity.getColor(R.color.red),
                ((ColorDrawable) activity.viewPager.getBackground()).getColor());
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.finishButton.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storageDialogRequestsThePermission() {
        IntroActivity activity = open();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.storage_perm), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(456, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
    }
}
