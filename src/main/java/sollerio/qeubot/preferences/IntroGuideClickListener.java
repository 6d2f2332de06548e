/*
 * Click listener that opens IntroActivity from the settings screen, using the fragment's activity
 * as the Intent's context; returning true marks the click as handled.
 */
package sollerio.qeubot.preferences;

import android.content.Intent;
import android.preference.Preference;

import sollerio.qeubot.activities.IntroActivity;

class IntroGuideClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;

    IntroGuideClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(fragment.getActivity(), IntroActivity.class);

        fragment.startActivity(intent);

        return true;
    }
}
