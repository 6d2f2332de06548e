/*
 * Opens an app chooser for sending feedback by email when the feedback preference is tapped.
 */
package sollerio.qeubot.preferences;

import android.content.Intent;
import android.preference.Preference;

import sollerio.qeubot.R;

/**
 * Listener that's called when our Send Feedback menu item has been clicked
 */
class SendFeedbackClickListener implements Preference.OnPreferenceClickListener {

    final SettingsFragment fragment;


    SendFeedbackClickListener(SettingsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The send intent carries a fixed recipient list, the app name as its subject and a plain
        // text type, and the chooser shows email_title as its title. Returning true marks the
        // click as handled.
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        String aEmailList[] = {"feedback@mail.example"};
        emailIntent.putExtra(Intent.EXTRA_EMAIL, aEmailList);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, fragment.getResources().getText(R.string.app_name));
        emailIntent.setType("plain/text");
        fragment.startActivity(Intent.createChooser(emailIntent, fragment.getResources().getText(R.string.email_title)));
        return true;
    }
}
