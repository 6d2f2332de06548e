package android.support.v4.media;

/**
 * Plain stand-in for one of the media browser's queued tasks; it does nothing when run.
 */
class r implements Runnable {
    r(o owner, l connection, String id, android.os.Bundle extras) {
    }

    @Override
    public void run() {
    }
}
