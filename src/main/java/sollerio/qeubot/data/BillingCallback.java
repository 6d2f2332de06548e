package sollerio.qeubot.data;

/**
 * Told when a purchase flow ends.
 */
public interface BillingCallback {
    void onPurchaseFinished(BillingResult result, Purchase purchase);
}
