/*
 * Forwards calls to a MediaBrowserServiceCompat: each public method wraps its arguments in a
 * Runnable and hands it to postOrRun on the service's mHandler, so the work is done through that
 * handler instead of directly in the caller. The call that takes a package and uid checks them
 * before anything is queued. The item request drops bad input without a reply.
 */
package android.support.v4.media;

import android.os.Bundle;
import android.support.v4.os.ResultReceiver;
import android.text.TextUtils;

class o {
    final MediaBrowserServiceCompat service;

    o(MediaBrowserServiceCompat service) {
        this.service = service;
    }

    public void a(l connection) {
        this.service.mHandler.postOrRun(new q(this, connection));
    }

    public void a(String callingPackage, int callingUid, Bundle rootHints,
                  l connection) {
        // The package/uid check runs in the caller before anything is posted, so a mismatch throws
        // IllegalArgumentException there and no connection work is queued.
        if (!this.service.isValidPackage(callingPackage, callingUid)) {
            throw new IllegalArgumentException("Package/uid mismatch: uid=" + callingUid
                    + " package=" + callingPackage);
        }
        this.service.mHandler.postOrRun(new p(this, connection, callingPackage, rootHints, callingUid));
    }

    public void a(String parentId, Bundle options, l connection) {
        this.service.mHandler.postOrRun(new r(this, connection, parentId, options));
    }

    public void a(String mediaId, ResultReceiver receiver) {
        // A null or empty mediaId, or a null receiver, is dropped silently: nothing is posted and
        // the caller gets no answer.
        if (!TextUtils.isEmpty(mediaId) && receiver != null) {
            this.service.mHandler.postOrRun(new t(this, mediaId, receiver));
        }
    }

    public void b(l connection) {
        this.service.mHandler.postOrRun(new u(this, connection));
    }

    public void b(String packageName, Bundle extras, l connection) {
        this.service.mHandler.postOrRun(new s(this, connection, packageName, extras));
    }
}
