package com.misaren.billing;

import android.app.AlertDialog;
import android.view.View;

/**
 * Chooses the item: "af" on the ad-free screen, "sc" if already ad-free, otherwise asks about the
 * combined "ac_af".
 */
final class BuyClickListener implements View.OnClickListener {
	final BillingActivity activity;

	BuyClickListener(BillingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Coming from the ad-free offer: sell the ad-free upgrade.
		if (activity.getIntent().getAction() != null && activity.getIntent().getAction().equals("a")) {
			BillingActivity.currentItemId = "af";
			// False means the request could not be sent.
			if (!activity.billingService.requestPurchase("af")) {
				activity.showDialog(BillingActivity.DIALOG_BILLING_NOT_SUPPORTED_ID);
			}
		} else {
			// If they're already Ad Free, just sell them screenshot importing
			if (PurchasePrefs.isAdFree()) {
				BillingActivity.currentItemId = "sc";
				if (!activity.billingService.requestPurchase("sc")) {
					activity.showDialog(BillingActivity.DIALOG_BILLING_NOT_SUPPORTED_ID);
				}
			} else {
				// Offer ad-free together with screenshot importing
				new AlertDialog.Builder(activity).setTitle("Ad-Free").setMessage("Would you like to remove ads from this app forever for just another 30\u00a2?").setPositiveButton("Sure!", new AdFreeConfirmListener(this)).setNegativeButton("No thanks", new ScreenshotPurchaseListener(this)).show();
			}
		}
	}
}
