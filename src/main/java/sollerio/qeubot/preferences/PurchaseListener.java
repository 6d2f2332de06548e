/*
 * Handles the end of a purchase flow for SettingsFragment. It stops when the billing helper is
 * missing, when the result failed, or when the purchase fails fragment.isPurchaseValid, and it
 * unlocks premium only for one product id.
 */
package sollerio.qeubot.preferences;

import android.util.Log;

import sollerio.qeubot.data.BillingResult;
import sollerio.qeubot.data.Purchase;

/**
 * Listener that's called when we finish a purchase flow.
 */
class PurchaseListener implements sollerio.qeubot.data.BillingCallback {

    final SettingsFragment fragment;


    PurchaseListener(SettingsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onPurchaseFinished(BillingResult result, Purchase purchase) {
        Log.d("IAP_ACT", "Purchase finished: " + result + ", purchase: "
                + purchase);

        // if the billing helper is gone, quit.
        if (fragment.billingHelper == null) return;

        if (result.isFailure()) {
            fragment.showToast("Error purchasing: " + result);
            return;
        }
        if (!fragment.isPurchaseValid(purchase)) {
            fragment.showToast("Error purchasing. Authenticity verification failed.");
            return;
        }

        Log.d("IAP_ACT", "Purchase successful.");

        // Setting purchased and recreating the activity rebuilds the settings screen; a successful
        // purchase of any other product is only logged.
        if (purchase.getSku().equals("sollerio.qeubot.purchase")) {
            // bought the premium upgrade!
            Log.d("IAP_ACT", "Purchase is premium upgrade. Congratulating user.");
            fragment.purchased = true;
            fragment.getActivity().recreate();
        }
    }
}
