package sollerio.qeubot.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import sollerio.qeubot.R;
import sollerio.qeubot.data.AppPrefs;
import sollerio.qeubot.data.BillingHelper;
import sollerio.qeubot.preferences.SettingsFragment;

import java.io.File;

/**
 * Settings screen separated inside this activity
 */
public class SettingsActivity extends Activity {

    /**
     * Static so FirstStartRunnable can read the value captured in onCreate.
     */
    static boolean isFirstStart;
    private static boolean isDarkTheme;
    BillingHelper billingHelper;

    /**
     * Handle the result of in-app billing purchase
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("IAP_Test", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        recreate();
        // Without a helper the result is dropped and super is not called.
        if (billingHelper == null) return;

        // Pass on the activity result to the helper for handling
        if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.d("IAP_Test", "onActivityResult handled by IABUtil.");
        }

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    // Start the preferences separated
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme must be set before super.onCreate so it applies to every view created
        // afterwards.
        isDarkTheme = AppPrefs.isThemeDark(this);
        isFirstStart = AppPrefs.isFirstStart(this);

        if (isDarkTheme)
            setTheme(R.style.AppThemeDark);
        else
            setTheme(R.style.AppTheme);

        super.onCreate(savedInstanceState);

        // Creates qeuBot/gif and qeuBot/images under the public Pictures directory. mkdirs results
        // are ignored, so without write access the folders stay absent and no error is raised.
        String root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
        File gifRoot = new File(root + "/qeuBot/gif");
        if (!gifRoot.exists()) {
            gifRoot.mkdirs();
        }

        File imgRoot = new File(root + "/qeuBot/images");
        if (!imgRoot.exists()) {
            imgRoot.mkdirs();
        }

        // Fragment takes care of the UI
        getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();

        // Open the introduction on first start
        new Thread(new FirstStartRunnable(this)).start();
    }

}
