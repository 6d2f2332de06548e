/*
 * Clears the service's pending reply, starts BingActivity with the query in the BingValue extra,
 * and shows a loading toast when showLoading is set.
 */
package sollerio.qeubot.services;

import android.content.Intent;

import sollerio.qeubot.R;
import sollerio.qeubot.bing.BingActivity;

class BingLaunchRunnable implements Runnable {

	final QeubotAccessibilityService service;
	private final String query;

	BingLaunchRunnable(QeubotAccessibilityService service, String query) {
		this.service = service;
		this.query = query;
	}

	public void run() {
		QeubotAccessibilityService.clearReply();
		Intent intent = new Intent(service.getBaseContext(),
				BingActivity.class);
		intent.putExtra("BingValue", query);
		// NEW_TASK is required to start an activity from a context that is not an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		service.startActivity(intent);
		if (QeubotAccessibilityService.showLoading) {
			service.showShortToast(service.getResources().getString(
					R.string.loading));
		}
	}
}
