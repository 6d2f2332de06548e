package sollerio.qeubot.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.provider.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import sollerio.qeubot.R;
import sollerio.qeubot.activities.IntroActivity;
import sollerio.qeubot.activities.SettingsActivity;
import sollerio.qeubot.data.AppPrefs;
import sollerio.qeubot.data.BillingHelper;
import sollerio.qeubot.data.BillingResult;
import sollerio.qeubot.data.Purchase;
import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    private static final String[] PREMIUM_KEYS =
            {"append_key", "auto_send_result_key", "bing_api_key", "bing_safe_key", "bing_count_key", "wa_key"};

    private ActivityController<SettingsActivity> controller;
    private SettingsFragment fragment;
    /** What opened on top of the screen on its start (the intro, on a first start). */
    private Intent openedOnTop;

    @Before
    public void setUp() {
        Host.signPackage();
    }

    @After
    public void tearDown() {
        BillingHelper.setOwnedSku(null);
    }

    private void open() throws InterruptedException {
        controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        openedOnTop = waitForStartedActivity(controller.get());
        shadowOf(Looper.getMainLooper()).idle();
        fragment = (SettingsFragment) controller.get().getFragmentManager().findFragmentById(android.R.id.content);
    }

    private String summary(String key) {
        return String.valueOf(fragment.findPreference(key).getSummary());
    }

    private Intent click(String key) {
        Preference preference = fragment.findPreference(key);
        preference.performClick(fragment.getPreferenceScreen());
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    private static Intent waitForStartedActivity(Activity activity) throws InterruptedException {
        Host.awaitFirstStart(activity);
        Thread.sleep(100);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void openingShowsEverySummaryMakesTheFoldersAndTheIntroOnlyOnce() throws Exception {
        open();
        assertEquals("4 stories", summary("news_number_key"));
        assertEquals("English", summary("wiki_language_key"));
        assertEquals("Moderate", summary("bing_safe_key"));
        assertEquals("6 pictures", summary("bing_count_key"));
        assertEquals("WhatsApp", summary("wa_key"));
        assertEquals(fragment.getString(R.string.bing_api_sum), summary("bing_api_key"));
        assertEquals(fragment.getString(R.string.accessibility_off_sum), summary("accessibility_key"));
        assertEquals("Version 1.0", summary("app_version"));
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        assertTrue(new File(pictures, "qeuBot/gif").isDirectory());
        assertTrue(new File(pictures, "qeuBot/images").isDirectory());

        assertEquals(IntroActivity.class.getName(), openedOnTop.getComponent().getClassName());
        assertFalse(AppPrefs.isFirstStart(controller.get()));

        SettingsActivity second = Robolectric.setupActivity(SettingsActivity.class);
        assertNull(waitForStartedActivity(second));
    }

    @Test
    public void accessibilitySummaryShowsOnWhenTheServiceIsEnabled() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Settings.Secure.putInt(resolver, Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(resolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "other.app/.Reader:sollerio.qeubot/sollerio.qeubot.services.QeubotAccessibilityService");
        open();
        assertEquals(fragment.getString(R.string.accessibility_on_sum), summary("accessibility_key"));
    }

    @Test
    public void unpaidDisablesPremiumSettingsAndResetsAppendAndAutoSend() throws Exception {
        AppPrefs.getPrefs(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("append_key", false).putBoolean("auto_send_result_key", false).commit();
        open();
        for (String key : PREMIUM_KEYS) {
            assertFalse(key, fragment.findPreference(key).isEnabled());
        }
        assertTrue(fragment.findPreference("theme_key").isEnabled());
        assertTrue(AppPrefs.isAppendEnabled(fragment.getActivity()));
        assertTrue(AppPrefs.isAutoSendResult(fragment.getActivity()));
    }

    @Test
    public void changedSettingsShowAsSummaryAndReachTheApp() throws Exception {
        BillingHelper.setOwnedSku("sollerio.qeubot.purchase");
        open();
        for (String key : PREMIUM_KEYS) {
            assertTrue(key, fragment.findPreference(key).isEnabled());
        }
        ((ListPreference) fragment.findPreference("news_number_key")).setValue("6");
        ((ListPreference) fragment.findPreference("wa_key")).setValue("com.whatsapp.w4b");
        ((EditTextPreference) fragment.findPreference("bing_api_key")).setText("my-key");
        assertEquals("6 stories", summary("news_number_key"));
        assertEquals("WhatsApp Business", summary("wa_key"));
        assertEquals("my-key", summary("bing_api_key"));
        assertEquals("6", AppPrefs.getNewsNumber(fragment.getActivity()));
        assertEquals("com.whatsapp.w4b", AppPrefs.getWhatsAppPackage(fragment.getActivity()));
        assertEquals("my-key", AppPrefs.getBingApiKey(fragment.getActivity()));

        ((EditTextPreference) fragment.findPreference("bing_api_key")).setText("");
        assertEquals(fragment.getString(R.string.bing_api_sum), summary("bing_api_key"));
    }

    @Test
    public void darkThemeRecreatesTheScreenDark() throws Exception {
        open();
        assertEquals(R.style.AppTheme, controller.get().getThemeResId());
        click("theme_key");
        assertTrue(AppPrefs.isThemeDark(controller.get()));
        assertEquals(R.style.AppThemeDark, controller.get().getThemeResId());
    }

    @Test
    public void linksStartTheirIntents() throws Exception {
        open();
        assertEquals("android.settings.ACCESSIBILITY_SETTINGS", click("accessibility_key").getAction());

        Intent chooser = click("email_developer_key");
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("qeuBot", mail.getCharSequenceExtra(Intent.EXTRA_SUBJECT).toString());

        assertEquals("market://details?id=sollerio.qeubot", click("rate_app_key").getDataString());
        Intent bing = click("bing_link_key");
        assertEquals(Intent.ACTION_VIEW, bing.getAction());
        assertTrue(bing.getDataString().startsWith("https://"));
        assertEquals(IntroActivity.class.getName(), click("view_guide_key").getComponent().getClassName());
    }

    @Test
    public void upgradeStaysBehindTheSignatureCheck() throws Exception {
        open();
        ShadowToast.reset();
        assertNull(click("buy_app_key"));
        assertEquals(fragment.getString(R.string.tampered),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void upgradeWhenPurchasedSaysSo() throws Exception {
        BillingHelper.setOwnedSku("sollerio.qeubot.purchase");
        open();
        click("buy_app_key");
        assertEquals(fragment.getString(R.string.premium), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedOrOtherPurchaseChangesNothing() throws Exception {
        open();
        fragment.setupListener.onPurchaseFinished(new BillingResult(BillingResult.USER_CANCELED, "User canceled."), null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error purchasing"));
        fragment.setupListener.onPurchaseFinished(new BillingResult(BillingResult.OK, "OK"), new Purchase("other.item"));
        assertFalse(fragment.purchased);
        assertFalse(fragment.findPreference("append_key").isEnabled());
    }
}
