package android.support.v4.media;

/**
 * Plain stand-in for one of the media browser's queued tasks; it does nothing when run.
 */
class s implements Runnable {
    s(o owner, l connection, String id, android.os.Bundle extras) {
    }

    @Override
    public void run() {
    }
}
