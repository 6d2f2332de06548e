/*
 * Receives the result of an inventory query and, on success, sets the shared service's isPremium
 * flag from it. The premium handlers then read that flag.
 */
package sollerio.qeubot.services;

import android.util.Log;

import sollerio.qeubot.data.BillingResult;
import sollerio.qeubot.data.Inventory;
import sollerio.qeubot.data.InventoryListener;
import sollerio.qeubot.data.Purchase;

class QueryInventoryHandler implements InventoryListener {

    final QeubotAccessibilityService service;

    QueryInventoryHandler(QeubotAccessibilityService service) {
        this.service = service;
    }

    @Override
    public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
        Log.d("IAP_TEST", "Query inventory finished.");

        // Have we been disposed of in the meantime? If so, quit.
        if (service.billingHelper == null) return;

        // Is it a failure?
        if (result.isFailure()) {
            // On failure the method shows the result in a toast and returns, so isPremium keeps
            // its earlier value.
            service.showLongToast("Failed to query inventory: " + result);
            return;
        }

        Log.d("IAP_TEST", "Query inventory was successful.");

        // Do we have the premium upgrade?
        Purchase premiumPurchase = inventory.getPurchase("sollerio.qeubot.purchase");
        // isPremium is true only when the inventory holds the "sollerio.qeubot.purchase" item and
        // verifyPurchase accepts it.
        service.isPremium = (premiumPurchase != null && service.verifyPurchase(premiumPurchase));

        Log.d("IAP_TEST", "Initial inventory query finished; enabling main UI.");
    }
}
