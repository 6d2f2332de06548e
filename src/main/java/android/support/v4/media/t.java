package android.support.v4.media;

class t implements Runnable {
    final o c;
    final String a;
    final android.support.v4.d.k b;

    t(o owner, String parentId, android.support.v4.d.k result) {
        this.c = owner;
        this.a = parentId;
        this.b = result;
    }

    @Override
    public void run() {
        MediaBrowserServiceCompat.access$2000(this.c.a, this.a, this.b);
    }
}
