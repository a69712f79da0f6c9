package com.misaren.billing;

import android.app.PendingIntent;

/**
 * Passes the billing answers on to the registered observer, and records
 * purchased items in {@link PurchasePrefs}.
 */
final class ResponseHandler {
	/**
	 * There is one observer at a time. Register replaces it, and every notify is dropped while it
	 * is null.
	 */
	private static BaseBillingObserver observer;

	static synchronized void register(BaseBillingObserver billingObserver) {
		observer = billingObserver;
	}

	static synchronized void unregister() {
		observer = null;
	}

	static synchronized void notifyBillingSupported(boolean supported) {
		if (observer != null) {
			observer.onBillingSupported(supported);
		}
	}

	static synchronized void startBuyPage(PendingIntent pendingIntent) {
		if (observer != null) {
			observer.startBuyPage(pendingIntent);
		}
	}

	static synchronized void notifyRequestPurchaseResponse(ResponseCode responseCode) {
		if (observer != null) {
			observer.onRequestPurchaseResponse(responseCode);
		}
	}

	static synchronized void notifyRestoreResponse(ResponseCode responseCode) {
		if (observer != null) {
			observer.onRestoreResponse(responseCode);
		}
	}

	/**
	 * Unlocks a purchased item ("af" ad-free, "sc" screenshot import, "ac_af"
	 * both), then tells the observer.
	 */
	static synchronized void notifyPurchaseStateChanged(PurchaseState state, String productId, long purchaseTime, String developerPayload) {
		// Only PURCHASED unlocks an item. Other states reach the observer but never clear a flag.
		if (state == PurchaseState.PURCHASED) {
			// productId must be non-null for a purchased item.
			if (productId.equals("af") || productId.equals("ac_af")) {
				PurchasePrefs.setAdFreePurchased(true);
			}
			if (productId.equals("sc") || productId.equals("ac_af")) {
				PurchasePrefs.setScreenshotPurchased(true);
			}
		}
		// The prefs are written first, so the observer already sees the unlocked state.
		if (observer != null) {
			observer.onPurchaseStateChanged(state, productId);
		}
	}
}
