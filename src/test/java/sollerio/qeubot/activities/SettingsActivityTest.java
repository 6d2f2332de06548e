package sollerio.qeubot.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    @Before
    public void setUp() {
        Host.signPackage();
    }

    @Test
    public void opensWithEveryPreferenceAndItsSummary() {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceFragment fragment =
                (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        assertNotNull(fragment);
        Preference news = fragment.findPreference("news_number_key");
        assertEquals("4 stories", news.getSummary().toString());
        assertEquals("Version 1.0", fragment.findPreference("app_version").getSummary().toString());
        assertFalse(fragment.findPreference("append_key").isEnabled());
        assertTrue(fragment.findPreference("theme_key").isEnabled());
    }
}
