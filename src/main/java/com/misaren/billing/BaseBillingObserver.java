package com.misaren.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.util.Log;

/**
 * Receives the billing answers that {@link ResponseHandler} passes on, and
 * opens the store's checkout page from its activity.
 */
abstract class BaseBillingObserver {
	private final Activity activity;

	/**
	 * The handler argument is not kept.
	 */
	BaseBillingObserver(Activity activity, Handler handler) {
		this.activity = activity;
	}

	public abstract void onBillingSupported(boolean supported);

	public abstract void onPurchaseStateChanged(PurchaseState purchaseState, String itemId);

	public abstract void onRequestPurchaseResponse(ResponseCode response);

	public abstract void onRestoreResponse(ResponseCode response);

	/**
	 * Opens the store's checkout page for a purchase request.
	 */
	final void startBuyPage(PendingIntent pendingIntent) {
		try {
			// The fill-in intent is empty and the flag mask, flag values and extra flags are all
			// 0, so the pending intent runs as the store built it.
			activity.startIntentSender(pendingIntent.getIntentSender(), new Intent(), 0, 0, 0);
		} catch (IntentSender.SendIntentException e) {
			// A failure is only logged; no observer callback hears of it.
			Log.e("BaseBillingObserver", "Could not open the checkout page: " + e);
		}
	}
}
