/*
 * Decides what a tap on the upgrade preference does, based on flags held by SettingsFragment. A
 * user who has already purchased gets the premium toast. Otherwise either installed-app flag shows
 * the do_not_pirate dialog, and the purchase flow starts only when signatureStatus equals Y,
 * ignoring case.
 */
package sollerio.qeubot.preferences;

import android.preference.Preference;
import android.util.Log;

import sollerio.qeubot.R;

/**
 * Listener that's called when our Upgrade menu item has been clicked
 */
class UpgradeClickListener implements Preference.OnPreferenceClickListener {

    final SettingsFragment fragment;


    UpgradeClickListener(SettingsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Log.d("IAP_ACT", "Upgrade button clicked; launching purchase flow for upgrade.");

        // launch the purchase UI flow.
        // Completion is reported to the purchase listener
        if (!fragment.purchased) {
            // Don't allow pirates
            if(fragment.appInstalled)
                fragment.showDialog(fragment.getResources().getString(R.string.do_not_pirate));
            else if(fragment.otherAppInstalled)
                fragment.showDialog(fragment.getResources().getString(R.string.do_not_pirate));
            else
            {
                // Any exception in this block, including the one thrown when signatureStatus is
                // null, is caught and dropped, so the tap still counts as handled.
                try
                {
                    if(fragment.signatureStatus.equalsIgnoreCase("Y"))
                    {
                        // Only allow if not tampered
                        if(fragment.billingHelper != null)
                            fragment.billingHelper.endAsyncOperation();
                        // PurchaseListener unlocks premium only for this same product id.
                        fragment.billingHelper.launchPurchaseFlow(fragment.getActivity(),"sollerio.qeubot.purchase", 1221, fragment.setupListener, "");
                    }
                    else
                        fragment.showDialog(fragment.getResources().getString(R.string.tampered));
                }
                catch (Exception ignored)
                {
                }
            }
        }
        else
            fragment.showToast(fragment.getResources().getString(R.string.premium));


        return true;
    }
}
