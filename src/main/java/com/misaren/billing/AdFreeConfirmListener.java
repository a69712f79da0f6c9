/*
 * Handles the "Sure!" answer to the ad-free offer. It records the combined item as current and
 * requests its purchase, showing the not-supported dialog if the request can't be sent.
 */
package com.misaren.billing;

import android.content.DialogInterface;

final class AdFreeConfirmListener implements DialogInterface.OnClickListener {
	final BuyClickListener buyListener;

	AdFreeConfirmListener(BuyClickListener listener) {
		buyListener = listener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		BillingActivity.currentItemId = "ac_af";
		if (!buyListener.activity.billingService.requestPurchase("ac_af")) {
			buyListener.activity.showDialog(BillingActivity.DIALOG_BILLING_NOT_SUPPORTED_ID);
		}
	}
}
