/*
 * Launches SettingsActivity with the launcher intent, waits for the first-start work, then prints
 * the preference screen and any dialogs, toasts or opened activities. When a line is given, it
 * then connects the accessibility service, types the line into a ChatWindow and runs the services
 * the line started. Finally it prints the field, the sent messages and whatever the settings
 * screen showed since the first print.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import sollerio.qeubot.activities.SettingsActivity;
import sollerio.qeubot.data.AppPrefs;
import sollerio.qeubot.services.QeubotAccessibilityService;
import standin.ChatWindow;
import standin.Host;
import standin.ShadowChatNode;
import standin.WebStandIns;

/**
 * Starts qeuBot under Robolectric as a phone does, doing only the host's part, and prints what it
 * shows. Not a test: run it with the README's start command. With -Dqeubot.line="<words> @calc"
 * (or any command) it then connects the accessibility service, types the line into the chat app's
 * window and prints the window afterwards.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowChatNode.class)
public class QeubotStart {
    /**
     * How many of Host.toasts() were already printed, so each later print shows only the toasts
     * that are new.
     */
    private int toastsShown;

    @Test
    public void start() throws Exception {
        // The package is signed and the servers are started before the activity is built, so
        // anything the launch checks or fetches finds them.
        Host.signPackage();
        WebStandIns.start();

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity settings = Robolectric.buildActivity(SettingsActivity.class, launch).setup().get();
        // Waits for the first-start flag to clear; idling the main looper after that runs what the
        // background thread posted, such as the intro activity.
        Host.awaitFirstStart(settings);
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("== " + settings.getTitle() + " (" + settings.getLocalClassName() + ")");
        PreferenceFragment fragment =
                (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        print(fragment.getPreferenceScreen());
        printDialogsToastsAndActivities(settings);

        String line = System.getProperty("qeubot.line");
        // Without the qeubot.line property, or with it empty, only the settings screen is printed.
        if (line == null || line.isEmpty()) {
            return;
        }
        QeubotAccessibilityService service = Robolectric.setupService(QeubotAccessibilityService.class);
        service.onServiceConnected();
        System.out.println("== accessibility service connected, listening to "
                + String.join(",", Host.serviceInfo(service).packageNames));
        ChatWindow window = new ChatWindow(AppPrefs.getWhatsAppPackage(service));
        window.open(service);
        window.type(service, line);
        System.out.println("typed: " + line);
        Host.runStartedServices();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("entry: " + window.text());
        System.out.println("send pressed: " + !window.sent.isEmpty());
        for (String message : window.sent) {
            System.out.println("sent:\n" + message);
        }
        printDialogsToastsAndActivities(settings);
    }

    /**
     * Prints only the group's direct children; preferences nested inside a sub-group are not
     * listed.
     */
    private static void print(PreferenceGroup group) {
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference preference = group.getPreference(i);
            System.out.println("- " + preference.getTitle()
                    + (preference.getSummary() == null ? "" : ": " + preference.getSummary())
                    + (preference.isEnabled() ? "" : " (disabled)"));
        }
    }

    private void printDialogsToastsAndActivities(Activity settings) throws Exception {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Each dialog that is showing is dismissed once printed, so the second call prints
            // only the dialogs opened since.
            if (dialog.isShowing() && dialog instanceof AlertDialog) {
                System.out.println("dialog: " + shadowOf((AlertDialog) dialog).getMessage());
                dialog.dismiss();
            }
        }
        List<String> toasts = Host.toasts();
        for (String toast : toasts.subList(toastsShown, toasts.size())) {
            System.out.println("toast: " + toast);
        }
        toastsShown = toasts.size();
        Intent opened;
        // Draining the queue of started activities means the next call prints only the activities
        // opened after this one.
        while ((opened = shadowOf(settings.getApplication()).getNextStartedActivity()) != null) {
            System.out.println("opened on top: " + opened.getComponent().getClassName());
        }
    }
}
