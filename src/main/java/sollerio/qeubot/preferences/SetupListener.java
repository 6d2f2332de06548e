package sollerio.qeubot.preferences;

import android.util.Log;

import sollerio.qeubot.data.BillingResult;
import sollerio.qeubot.data.OnSetupFinishedListener;

// Called when the billing setup has finished
class SetupListener implements OnSetupFinishedListener
{

    final SettingsFragment fragment;


    SetupListener(SettingsFragment fragment)
    {
        this.fragment = fragment;
    }



    /**
     * A failed setup only shows a toast and no inventory query runs; on success the query reports
     * to the fragment's inventoryListener.
     */
    @Override
    public void onSetupFinished(BillingResult result) {
        Log.d ("IAP_ACT", "Setup finished.");

        if (!result.isSuccess()) {
            // There was a problem.
            fragment.showToast("Problem setting up in-app billing: " + result);
            return;
        }

        // Billing is set up. Now, let's get an inventory of stuff we own.
        fragment.billingHelper.queryInventory(false, fragment.inventoryListener);
        if (fragment.billingHelper == null) return;


    }

}
