package android.support.v4.media;

/**
 * Plain stand-in for one of the media browser's queued tasks; it does nothing when run.
 */
class q implements Runnable {
    q(o owner, l connection) {
    }

    @Override
    public void run() {
    }
}
