/*
 * Opens the intro screen on first start and records that it has been shown. SettingsActivity sets
 * the static isFirstStart flag in onCreate before it starts this runnable on a new thread.
 */
package sollerio.qeubot.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

class FirstStartRunnable implements Runnable
{
    final SettingsActivity activity;


    FirstStartRunnable(SettingsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        SharedPreferences.Editor editor = activity.getSharedPreferences("qeuBot", Context.MODE_PRIVATE).edit();
        if (SettingsActivity.isFirstStart)
        {
            Intent introIntent = new Intent(activity, IntroActivity.class);
            // Start the introduction on first start
            activity.startActivity(introIntent);

            // Clearing firstStart in the qeuBot preferences file stops later starts from reopening
            // the intro; apply writes it asynchronously.
            editor.putBoolean("firstStart", false);
            editor.apply();
        }
    }
}
