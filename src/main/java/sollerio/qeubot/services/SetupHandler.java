package sollerio.qeubot.services;

import android.util.Log;

import sollerio.qeubot.data.BillingResult;
import sollerio.qeubot.data.OnSetupFinishedListener;

class SetupHandler implements OnSetupFinishedListener {

    final QeubotAccessibilityService service;

    SetupHandler(QeubotAccessibilityService service) {
        this.service = service;
    }

    @Override
    public void onSetupFinished(BillingResult result) {
        Log.d("IAP_TEST", "Setup finished.");

        if (!result.isSuccess()) {
            // Oh noes, there was a problem.
            service.showLongToast("Problem setting up in-app billing: " + result);
            return;
        }

        // Hooray, IAB is fully set up. Now, let's get an inventory of stuff we own.
        if (service.billingHelper.isReady() && !service.billingHelper.isBusy())
            service.billingHelper.queryInventory(false, service.inventoryListener);

        if (service.billingHelper == null) return;

    }
}
