/*
 * Handles the result of an inventory query for SettingsFragment. If the fragment's billingHelper
 * is null it returns at once; if the query failed it only shows a toast. Otherwise it sets the
 * fragment's purchased flag from whether the inventory holds a valid "sollerio.qeubot.purchase"
 * entry. When not purchased it also writes true for append_key and auto_send_result_key in the
 * "qeuBot" file, then refreshes which preferences are enabled.
 */
package sollerio.qeubot.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import sollerio.qeubot.data.BillingResult;
import sollerio.qeubot.data.Inventory;
import sollerio.qeubot.data.InventoryListener;
import sollerio.qeubot.data.Purchase;

class InventoryQueryListener implements InventoryListener {
    final SettingsFragment fragment;

    InventoryQueryListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
        Log.d("", "Query inventory finished.");

        // Quit if the billing helper is gone
        if (fragment.billingHelper == null)
            return;

        // Is it a failure?
        if (result.isFailure()) {
            fragment.showToast("Failed to query inventory: " + result);

            return;
        }

        Log.d("", "Query inventory was successful.");

        // Do we own the purchase?
        Purchase buyAppPurchase = inventory.getPurchase("sollerio.qeubot.purchase");

        // Reassigned on every successful query, so a later result without the purchase turns the
        // flag back off.
        fragment.purchased = buyAppPurchase != null
                && fragment.isPurchaseValid(buyAppPurchase);

        if (!fragment.purchased) {
            try {
                // Any exception here, such as getActivity() returning null after the fragment is
                // detached, is swallowed so that the enabled-state update below still runs;
                // apply() saves the two values without blocking.
                SharedPreferences sharedPrefs = fragment.getActivity().getSharedPreferences("qeuBot",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPrefs.edit();

                editor.putBoolean("append_key", true);
                editor.putBoolean("auto_send_result_key", true);
                editor.apply();
            } catch (Exception e) {
            }
        }

        // Update UI accordingly
        fragment.updatePreferenceEnabledState();

        Log.d("", "Initial inventory query finished; enabling main UI.");
    }
}
