package standin;

import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import sollerio.qeubot.data.AppPrefs;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The host's part that Robolectric leaves out, for the start and the tests: the installed package's
 * signing certificate, which a phone always has, and running the services the app started, as
 * Android would (create, handle the intent, destroy).
 */
public final class Host {
    private Host() {
    }

    /** Gives the installed app a signing certificate, as every installed package has. */
    public static void signPackage() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .signatures = new Signature[] {new Signature("3082010a0282010100c0ffee")};
    }

    /**
     * Runs every service the app started so far, in order; returns how many ran. As on Android, the
     * intents queued for one service are handled by one instance, which then stops.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static int runStartedServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Map<Class<?>, ServiceController<? extends Service>> running = new LinkedHashMap<>();
        int count = 0;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends Service> type =
                    (Class) Class.forName(intent.getComponent().getClassName());
            ServiceController<? extends Service> controller = running.get(type);
            if (controller == null) {
                controller = Robolectric.buildService(type, intent).create();
                running.put(type, controller);
            }
            Service service = controller.get();
            if (service instanceof IntentService) {
                Method own = type.getDeclaredMethod("onHandleIntent", Intent.class);
                own.setAccessible(true);
                own.invoke(service, intent);
            }
            count++;
        }
        for (ServiceController<? extends Service> controller : running.values()) {
            controller.destroy();
        }
        return count;
    }

    /** The texts of the toasts shown so far, in order. */
    public static List<String> toasts() throws Exception {
        List<String> texts = new ArrayList<>();
        Field text = ShadowToast.class.getDeclaredField("text");
        text.setAccessible(true);
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            texts.add(String.valueOf(text.get(Shadow.extract(toast))));
        }
        return texts;
    }

    /** The info the service last gave Android with setServiceInfo. */
    public static AccessibilityServiceInfo serviceInfo(AccessibilityService service) {
        return ReflectionHelpers.getField(service, "mInfo");
    }

    /**
     * Waits, up to 3 s, for the settings screen's first-start thread to clear the first-start flag,
     * which it does after opening the intro.
     */
    public static void awaitFirstStart(Context context) throws InterruptedException {
        for (int waited = 0; AppPrefs.isFirstStart(context) && waited < 3000; waited += 20) {
            Thread.sleep(20);
        }
    }
}
