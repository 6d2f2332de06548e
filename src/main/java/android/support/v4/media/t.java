/*
 * Runnable that o posts for an item request; when run, it asks o's service to load mediaId and
 * send the outcome through receiver, so the load happens wherever the handler runs it.
 */
package android.support.v4.media;

import android.support.v4.os.ResultReceiver;

class t implements Runnable {
    final o binder;
    final String mediaId;
    final ResultReceiver receiver;

    t(o binder, String mediaId, ResultReceiver receiver) {
        this.binder = binder;
        this.mediaId = mediaId;
        this.receiver = receiver;
    }

    @Override
    public void run() {
        this.binder.service.performLoadItem(this.mediaId, this.receiver);
    }
}
