package sollerio.qeubot.preferences;

import android.content.Intent;
import android.preference.Preference;

/**
 * Listener that's called when our Accessibility Settings menu item has been clicked
 */
class AccessibilitySettingsClickListener implements Preference.OnPreferenceClickListener {

    final SettingsFragment fragment;


    AccessibilitySettingsClickListener(SettingsFragment fragment)
    {
        this.fragment = fragment;
    }

    /**
     * Opens the system accessibility settings screen; returning true marks the click as handled.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        fragment.startActivity(new Intent("android.settings.ACCESSIBILITY_SETTINGS"));
        return true;
    }
}
