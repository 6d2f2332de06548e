package android.support.v4.media;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Plain stand-in for the support library's media browser service, with the shrunk members that
 * o and t use. No job of the app reaches it; it is here so that those two files build.
 */
public abstract class MediaBrowserServiceCompat extends Service {
    final ServiceHandler c = new ServiceHandler();

    /** Whether the package belongs to the uid. */
    static boolean access$2200(MediaBrowserServiceCompat service, String packageName, int uid) {
        String[] packages = service.getPackageManager().getPackagesForUid(uid);
        if (packages != null) {
            for (String name : packages) {
                if (name.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    static void access$2000(MediaBrowserServiceCompat service, String parentId,
                            android.support.v4.d.k result) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    static final class ServiceHandler {
        /** Runs the task; the stand-in has no handler thread of its own. */
        void a(Runnable task) {
            task.run();
        }
    }
}
