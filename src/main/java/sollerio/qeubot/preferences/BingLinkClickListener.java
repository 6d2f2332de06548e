package sollerio.qeubot.preferences;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

/**
 * Listener that's called when our Bing API key link has been clicked
 */
class BingLinkClickListener implements Preference.OnPreferenceClickListener {

    final SettingsFragment fragment;


    BingLinkClickListener(SettingsFragment fragment)
    {
        this.fragment = fragment;
    }

    /**
     * Opens the web page where a Bing image search key is obtained.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        fragment.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.microsoft.com/cognitive-services/en-us/subscriptions")));
        return true;
    }
}
