/*
 * Click listener for the theme checkbox that recreates the hosting activity, so
 * SettingsFragment.onCreate runs again and sets the theme it reads from AppPrefs.
 */
package sollerio.qeubot.preferences;

import android.preference.Preference;

class RecreateClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;

    RecreateClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        fragment.getActivity().recreate();

        return true;
    }
}
