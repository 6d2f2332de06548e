package sollerio.qeubot.services;

import android.util.Log;

import sollerio.qeubot.data.BillingResult;
import sollerio.qeubot.data.OnSetupFinishedListener;

/**
 * Billing setup callback for the service. A failed setup ends with a toast. After success,
 * inventory is queried only while the helper is ready and not busy.
 */
class BillingSetupListener implements OnSetupFinishedListener {

	final QeubotAccessibilityService service;

	BillingSetupListener(QeubotAccessibilityService service) {
		this.service = service;
	}

	@Override
	public void onSetupFinished(BillingResult result) {
		Log.d("IAP_TEST", "Setup finished.");

		// On failure, nothing further is requested, and the inventory listener is never called.
		if (!result.isSuccess()) {
			// Oh noes, there was a problem.
			service.showLongToast("Problem setting up in-app billing: "
					+ result);
			return;
		}

		// Hooray, IAB is fully set up. Now, let's get an inventory of
		// stuff we own.
		if (service.billingHelper.isReady() && !service.billingHelper.isBusy())
			service.billingHelper.queryInventory(false,
					service.inventoryListener);

		if (service.billingHelper == null)
			return;
	}
}
