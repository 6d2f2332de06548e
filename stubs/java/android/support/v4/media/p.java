package android.support.v4.media;

/**
 * Plain stand-in for one of the media browser's queued tasks; it does nothing when run.
 */
class p implements Runnable {
    p(o owner, l connection, String packageName, android.os.Bundle rootHints, int uid) {
    }

    @Override
    public void run() {
    }
}
