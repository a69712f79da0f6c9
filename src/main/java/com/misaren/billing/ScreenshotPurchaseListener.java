/*
 * Handles the "No thanks" answer to the ad-free offer by buying only screenshot import.
 * currentItemId is set first so the order-received message names that item.
 */
package com.misaren.billing;

import android.content.DialogInterface;

final class ScreenshotPurchaseListener implements DialogInterface.OnClickListener {
	final BuyClickListener buyListener;

	ScreenshotPurchaseListener(BuyClickListener listener) {
		buyListener = listener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		BillingActivity.currentItemId = "sc";
		if (!buyListener.activity.billingService.requestPurchase("sc")) {
			buyListener.activity.showDialog(BillingActivity.DIALOG_BILLING_NOT_SUPPORTED_ID);
		}
	}
}
