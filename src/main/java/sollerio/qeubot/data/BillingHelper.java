package sollerio.qeubot.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the Play billing service, which can't be had here. It answers unpaid: setup
 * succeeds, the inventory holds no purchase, a purchase flow ends unpaid and no activity result is
 * handled. Only a test's own call to setOwnedSku gives it a purchase. As with the real service,
 * every callback arrives later on the main thread, not inside the call.
 */
public class BillingHelper {
    private static String ownedSku;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean debugLogging;
    private boolean ready;
    private boolean busy;

    public BillingHelper(Context context, String base64PublicKey) {
    }

    /** For tests only: the SKU the user owns from now on, or null for none. */
    public static void setOwnedSku(String sku) {
        ownedSku = sku;
    }

    public void enableDebugLogging(boolean enable) {
        debugLogging = enable;
    }

    public void startSetup(final OnSetupFinishedListener listener) {
        log("Starting setup.");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onSetupFinished(new BillingResult(BillingResult.OK, "Setup successful."));
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isBusy() {
        return busy;
    }

    public void endAsyncOperation() {
        busy = false;
    }

    public void queryInventory(boolean querySkuDetails, final InventoryListener listener) {
        busy = true;
        final Inventory inventory = new Inventory();
        if (ownedSku != null) {
            inventory.addPurchase(new Purchase(ownedSku));
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                busy = false;
                listener.onQueryInventoryFinished(
                        new BillingResult(BillingResult.OK, "Inventory refresh successful."), inventory);
            }
        });
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   final BillingCallback callback, String extraData) {
        log("Purchase flow for " + sku + " ends unpaid.");
        busy = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                busy = false;
                callback.onPurchaseFinished(
                        new BillingResult(BillingResult.USER_CANCELED, "User canceled."), null);
            }
        });
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    private void log(String message) {
        if (debugLogging) {
            Log.d("BillingHelper", message);
        }
    }
}
