/*
 * Settings screen stored in the "qeuBot" preferences file. onCreate sets the light or dark theme,
 * loads the preferences from XML, creates a BillingHelper, attaches click listeners to rows and
 * fills in summaries. Billing setup starts or a dialog is shown, depending on getSignature. When
 * an inventory query reports back, InventoryQueryListener sets purchased and calls
 * updatePreferenceEnabledState to enable or disable the paid options. onResume reapplies that
 * state, refreshes the accessibility summary and registers for preference changes; onPause and
 * onDestroy unregister.
 */
package sollerio.qeubot.preferences;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.widget.Toast;

import sollerio.qeubot.R;
import sollerio.qeubot.data.AppPrefs;
import sollerio.qeubot.data.BillingCallback;
import sollerio.qeubot.data.BillingHelper;
import sollerio.qeubot.data.InventoryListener;
import sollerio.qeubot.data.Purchase;
import sollerio.qeubot.data.ResultListener;
import sollerio.qeubot.services.QeubotAccessibilityService;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class SettingsFragment extends PreferenceFragment implements OnSharedPreferenceChangeListener {

    // Does the user own the app purchase?
    boolean purchased = false;

    /**
     * Both are computed once in onCreate and are not checked again when the user comes back to the
     * screen.
     */
    boolean appInstalled, otherAppInstalled;

    /**
     * Created in onCreate; InventoryQueryListener takes null to mean the helper is gone and then
     * ignores the result.
     */
    BillingHelper billingHelper;

    /**
     * signatureStatus holds the getSignature result that onCreate compares to decide between
     * billing setup and the dialog.
     */
    String versionName, signatureStatus;

    private CheckBoxPreference appendPref, autoSendPref, themePref, showToastPref;

    private ListPreference newsNumberPref, wikiLanguagePref, bingSafePref, bingCountPref, waPref;

    private EditTextPreference bingApiPref;

    private Preference emailDeveloperPref, buyAppPref, appVersionPref, ratePref, viewGuidePref,
            bingLinkPref, accessibilityPref;

    /**
     * Static, so every instance of the fragment shares the value read by the most recent onCreate.
     */
    private static boolean darkTheme;

    /**
     * Reads the signing certificates of the app's own package and picks the return value by the
     * first certificate's hashCode, through one listed case and a default branch.
     */
    public static String getSignature(Context context) {
        Signature[] signatures = new Signature[0];

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            signatures = packageInfo.signatures;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

        switch (signatures[0].hashCode()) {
            case -1371832209:
                return "";
            default:
                return "";
        }
    }

    /**
     * Base64-decodes text, then DES-decrypts it with a key built from a fixed string encoded as
     * UTF-8, and turns the bytes into a String with the default charset. If any step throws, the
     * stack trace is printed and the input is returned unchanged, so a caller cannot tell a
     * failure from a real result.
     */
    public static String decrypt(String text) {
        try {
            String encoding = "UTF8";
            String method = "DES";

            DESKeySpec keySpec = new DESKeySpec("".getBytes(encoding));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(method);
            SecretKey key = keyFactory.generateSecret(keySpec);

            byte[] encrypedPwd = Base64.decode(text, Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance(method);
            cipher.init(Cipher.DECRYPT_MODE, key);

            byte[] decrypedPwdBytes = (cipher.doFinal(encrypedPwd));

            text = new String(decrypedPwdBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return text;
    }

    private boolean isLinkedAppInstalled() {
        // The package name is produced by decrypt from a fixed argument, so only what is installed
        // on the device can change the result.
        return isPackageInstalled(decrypt(""));
    }

    private boolean isOtherAppInstalled() {
        // Same check as isLinkedAppInstalled, for the package name decrypt yields from its own
        // fixed argument.
        return isPackageInstalled(decrypt(""));
    }

    // To check if service is enabled
    private boolean isAccessibilityServiceEnabled(Context context) {
        // Built as "package/canonical class name", the form each colon-separated entry of
        // ENABLED_ACCESSIBILITY_SERVICES takes.
        final String service = getActivity().getPackageName() + "/"
                + QeubotAccessibilityService.class.getCanonicalName();

        // If ACCESSIBILITY_ENABLED is missing, the exception is ignored and the value stays 0,
        // which counts as disabled.
        int accessibilityEnabled = 0;
        try {
            accessibilityEnabled = Settings.Secure.getInt(
                    context.getApplicationContext().getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Settings.SettingNotFoundException e) {
        }

        TextUtils.SimpleStringSplitter stringColonSplitter = new TextUtils.SimpleStringSplitter(
                ':');

        if (accessibilityEnabled == 1) {
            String settingValue = Settings.Secure.getString(
                    context.getApplicationContext().getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);

            if (settingValue != null) {
                stringColonSplitter.setString(settingValue);

                while (stringColonSplitter.hasNext()) {
                    String serviceString = stringColonSplitter.next();

                    // The case-insensitive match returns true at the first matching entry; a null
                    // setting or no match falls through to false.
                    if (serviceString.equalsIgnoreCase(service)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    // Set accessibility service summary
    private void updateAccessibilitySummary() {
        if (!isAccessibilityServiceEnabled(getActivity().getApplicationContext())) {
            // When the service is off, the summary is built as a Spannable so the whole text, from
            // 0 to its length, can be colored red; the on text is set plainly from its resource.
            Spannable spanText = new SpannableString(getResources().getString(
                    R.string.accessibility_off_sum));
            spanText.setSpan(new ForegroundColorSpan(Color.RED), 0, spanText.length(), 0);

            accessibilityPref.setSummary(spanText);
        } else {
            accessibilityPref.setSummary(R.string.accessibility_on_sum);
        }
    }

    /**
     * When purchased, all ten listed preferences are enabled. Otherwise only themePref,
     * newsNumberPref, showToastPref and wikiLanguagePref stay enabled, and the other six are
     * disabled. onResume and InventoryQueryListener call it, and it relies on onCreate having set
     * these fields first.
     */
    final void updatePreferenceEnabledState() {
        if (purchased) {
            autoSendPref.setEnabled(true);
            appendPref.setEnabled(true);
            themePref.setEnabled(true);
            newsNumberPref.setEnabled(true);
            bingApiPref.setEnabled(true);
            bingSafePref.setEnabled(true);
            bingCountPref.setEnabled(true);
            waPref.setEnabled(true);
            showToastPref.setEnabled(true);
            wikiLanguagePref.setEnabled(true);
        } else {
            autoSendPref.setEnabled(false);
            appendPref.setEnabled(false);
            themePref.setEnabled(true);
            newsNumberPref.setEnabled(true);
            bingApiPref.setEnabled(false);
            bingSafePref.setEnabled(false);
            bingCountPref.setEnabled(false);
            waPref.setEnabled(false);
            showToastPref.setEnabled(true);
            wikiLanguagePref.setEnabled(true);
        }
    }

    private boolean isPackageInstalled(String packagename) {
        boolean installed;

        // Any exception, including NameNotFoundException for a package that is not installed,
        // gives false; the null check also covers a lookup that returns null without throwing.
        try {
            ApplicationInfo info = getActivity().getPackageManager().getApplicationInfo(
                    packagename, 0);
            if (info != null) {
                installed = true;
            } else {
                installed = false;
            }
        } catch (Exception e) {
            installed = false;
        }

        return installed;
    }

    @Override
    public void onDestroy() {
        // Repeats the unregister from onPause so the fragment is not left as a listener once
        // destroyed.
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(
                this);

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops change callbacks while the screen is hidden; onResume registers again and
        // refreshes the state the fragment missed.
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(
                this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Both run on every return to the screen, because the purchase flag or the system
        // accessibility setting may have changed while paused.
        updatePreferenceEnabledState();
        updateAccessibilitySummary();

        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(
                this);
    }

    // Every purchase is accepted without verification
    boolean isPurchaseValid(Purchase purchase) {
        return true;
    }

    // Show alert dialog with given text
    void showDialog(String text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setMessage(text);
        builder.setNeutralButton(getResources().getString(R.string.ok), null);
        // Not cancelable, so it can only be dismissed with the neutral OK button, whose null
        // listener just closes the dialog.
        builder.setCancelable(false);
        builder.create().show();
    }

    // Show text in a toast
    void showToast(String message) {
        // Uses the fragment's activity as context, so it needs the fragment to be attached when
        // called.
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set on the activity before super.onCreate and before any views are
        // inflated, so it is read from AppPrefs first.
        darkTheme = AppPrefs.isThemeDark(getActivity());

        if (darkTheme) {
            getActivity().setTheme(R.style.AppThemeDark);
        } else {
            getActivity().setTheme(R.style.AppTheme);
        }

        super.onCreate(savedInstanceState);

        appInstalled = isLinkedAppInstalled();

        otherAppInstalled = isOtherAppInstalled();

        // The name must be set before addPreferencesFromResource so the XML preferences read and
        // write the "qeuBot" file, the same file InventoryQueryListener writes to.
        getPreferenceManager().setSharedPreferencesName("qeuBot");
        addPreferencesFromResource(R.xml.preferences);

        String base64EncodedPublicKey = "";

        billingHelper = new BillingHelper(getActivity(), base64EncodedPublicKey);

        // enableDebugLogging(false) switches off the helper's debug logging before setup can
        // start.
        billingHelper.enableDebugLogging(false);

        // Get version name of the app
        try {
            // If the lookup fails, the exception is ignored and versionName stays null, so the
            // version row then shows the label followed by "null".
            versionName = getActivity().getPackageManager().getPackageInfo(
                    getActivity().getPackageName(), 0).versionName;
        } catch (Exception e) {
        }

        signatureStatus = getSignature(getActivity());

        // Start billing setup only if the signature check passed
        if (signatureStatus.equalsIgnoreCase(""))
            billingHelper.startSetup(new SetupListener(this));
        else
            showDialog(getResources().getString(R.string.tampered));

        accessibilityPref = findPreference("accessibility_key");
        // Each listener gets this fragment so it can reach the activity and the fragment's
        // methods, as IntroGuideClickListener and RecreateClickListener do.
        accessibilityPref.setOnPreferenceClickListener(new AccessibilitySettingsClickListener(this));

        appVersionPref = findPreference("app_version");
        // The summary is the label resource followed directly by versionName; no separator is
        // added here.
        appVersionPref.setSummary(getResources().getString(R.string.app_version) + versionName);

        emailDeveloperPref = findPreference("email_developer_key");
        emailDeveloperPref.setOnPreferenceClickListener(new SendFeedbackClickListener(this));

        ratePref = findPreference("rate_app_key");
        ratePref.setOnPreferenceClickListener(new RateAppClickListener(this));

        buyAppPref = findPreference("buy_app_key");
        buyAppPref.setOnPreferenceClickListener(new UpgradeClickListener(this));

        bingLinkPref = findPreference("bing_link_key");
        bingLinkPref.setOnPreferenceClickListener(new BingLinkClickListener(this));

        viewGuidePref = findPreference("view_guide_key");
        viewGuidePref.setOnPreferenceClickListener(new IntroGuideClickListener(this));

        // These casts expect the XML to declare each key with the matching preference type; any
        // other type throws ClassCastException here.
        appendPref = (CheckBoxPreference) findPreference("append_key");
        autoSendPref = (CheckBoxPreference) findPreference("auto_send_result_key");
        themePref = (CheckBoxPreference) findPreference("theme_key");
        themePref.setOnPreferenceClickListener(new RecreateClickListener(this));
        showToastPref = (CheckBoxPreference) findPreference("show_toast");

        newsNumberPref = (ListPreference) findPreference("news_number_key");
        // Each list summary starts as the display text of the chosen entry; getEntry gives null
        // when the stored value matches no entry, and onSharedPreferenceChanged keeps the summary
        // current afterwards.
        if (newsNumberPref != null)
            newsNumberPref.setSummary(newsNumberPref.getEntry());

        wikiLanguagePref = (ListPreference) findPreference("wiki_language_key");
        if (wikiLanguagePref != null)
            wikiLanguagePref.setSummary(wikiLanguagePref.getEntry());

        bingSafePref = (ListPreference) findPreference("bing_safe_key");
        if (bingSafePref != null)
            bingSafePref.setSummary(bingSafePref.getEntry());

        bingCountPref = (ListPreference) findPreference("bing_count_key");
        if (bingCountPref != null)
            bingCountPref.setSummary(bingCountPref.getEntry());

        bingApiPref = (EditTextPreference) findPreference("bing_api_key");
        // An unset or empty key shows the bing_api_sum hint instead of the text;
        // onSharedPreferenceChanged applies the same rule later.
        if (bingApiPref.getText() == null || bingApiPref.getText().equals(""))
            bingApiPref.setSummary(getResources().getString(R.string.bing_api_sum));
        else
            bingApiPref.setSummary(bingApiPref.getText());

        waPref = (ListPreference) findPreference("wa_key");
        if (waPref != null)
            waPref.setSummary(waPref.getEntry());
    }

    // Listener that's called when the inventory query finishes
    InventoryListener inventoryListener = new InventoryQueryListener(this);

    ResultListener resultListener = new QueryListener(this);

    BillingCallback setupListener = new PurchaseListener(this);

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // findPreference gives null for keys not on this screen, and null fails both instanceof
        // tests, so those changes are ignored; checkbox changes are also left untouched.
        Preference pref = findPreference(key);

        if (pref instanceof ListPreference) {
            ListPreference listPref = (ListPreference) pref;
            pref.setSummary(listPref.getEntry());
        } else if (pref instanceof EditTextPreference) {
            EditTextPreference editTextPref = (EditTextPreference) pref;

            // Every EditTextPreference on the screen falls back to the bing_api_sum hint when its
            // text is empty or unset, not only bingApiPref.
            if (editTextPref.getText() == null || editTextPref.getText().equals(""))
                editTextPref.setSummary(getResources().getString(R.string.bing_api_sum));
            else
                pref.setSummary(editTextPref.getText());
        }
    }
}
