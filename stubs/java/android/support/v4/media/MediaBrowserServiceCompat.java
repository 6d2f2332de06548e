package android.support.v4.media;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.os.ResultReceiver;

/**
 * Plain stand-in for the support library's media browser service, with the members that o and t
 * use. No job of the app reaches it; it is here so that those two files build.
 */
public abstract class MediaBrowserServiceCompat extends Service {
    final ServiceHandler mHandler = new ServiceHandler();

    /** Whether the package belongs to the uid. */
    boolean isValidPackage(String packageName, int uid) {
        String[] packages = getPackageManager().getPackagesForUid(uid);
        if (packages != null) {
            for (String name : packages) {
                if (name.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    void performLoadItem(String mediaId, ResultReceiver receiver) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    static final class ServiceHandler {
        /** Runs the task; the stand-in has no handler thread of its own. */
        void postOrRun(Runnable task) {
            task.run();
        }
    }
}
