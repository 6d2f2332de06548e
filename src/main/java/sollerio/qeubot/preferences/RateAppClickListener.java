package sollerio.qeubot.preferences;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

/**
 * Listener that's called when our Rate App menu item has been clicked
 */
class RateAppClickListener implements Preference.OnPreferenceClickListener {

    final SettingsFragment fragment;


    RateAppClickListener(SettingsFragment fragment)
    {
        this.fragment = fragment;
    }

    /**
     * Opens this app's page in the store.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        fragment.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + fragment.getActivity().getPackageName())));
        return true;
    }
}
