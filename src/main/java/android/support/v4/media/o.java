package android.support.v4.media;

import android.os.Bundle;
import android.text.TextUtils;

class o {
    final MediaBrowserServiceCompat a;

    o(MediaBrowserServiceCompat service) {
        this.a = service;
    }

    public void a(l connection) {
        this.a.c.a(new q(this, connection));
    }

    public void a(String callingPackage, int callingUid, Bundle rootHints,
                  l connection) {
        if (!MediaBrowserServiceCompat.access$2200(this.a, callingPackage, callingUid)) {
            throw new IllegalArgumentException("Package/uid mismatch: uid=" + callingUid
                    + " package=" + callingPackage);
        }
        this.a.c.a(new p(this, connection, callingPackage, rootHints, callingUid));
    }

    public void a(String parentId, Bundle options, l connection) {
        this.a.c.a(new r(this, connection, parentId, options));
    }

    public void a(String parentId, android.support.v4.d.k result) {
        if (!TextUtils.isEmpty(parentId) && result != null) {
            this.a.c.a(new t(this, parentId, result));
        }
    }

    public void b(l connection) {
        this.a.c.a(new u(this, connection));
    }

    public void b(String packageName, Bundle extras, l connection) {
        this.a.c.a(new s(this, connection, packageName, extras));
    }
}
