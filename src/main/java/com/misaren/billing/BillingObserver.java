package com.misaren.billing;

import android.app.AlertDialog;
import android.os.Handler;
import android.util.Log;

/**
 * Turns billing callbacks into dialogs and state updates for BillingActivity.
 */
final class BillingObserver extends BaseBillingObserver {
	final BillingActivity activity;

	public BillingObserver(BillingActivity activity, Handler handler) {
		super(activity, handler);
		this.activity = activity;
	}

	/**
	 * Enables the buy button when billing is supported, otherwise shows an error dialog.
	 */
	@Override
	public final void onBillingSupported(boolean supported) {
		if (supported) {
			// Restore is attempted before the buy button is enabled.
			BillingActivity.restoreTransactionsIfNeeded(activity);
			activity.buyButton.setEnabled(true);
		} else {
			activity.showDialog(BillingActivity.DIALOG_BILLING_NOT_SUPPORTED_ID);
		}
	}

	/**
	 * Shows a thank-you dialog for the purchased item.
	 */
	@Override
	public final void onPurchaseStateChanged(PurchaseState purchaseState, String itemId) {
		Log.i("ba", "onPurchaseStateChange() itemId: " + itemId + " " + purchaseState);
		// Only PURCHASED shows a dialog. CANCELED and REFUNDED are just logged, and unknown item
		// ids show nothing.
		if (purchaseState == PurchaseState.PURCHASED) {
			if (itemId.equals("af")) {
				// Display thank you dialog; ads are marked as disabled when it is created.
				activity.showDialog(BillingActivity.DIALOG_ADFREE_THANKS);
			} else if (itemId.equals("sc")) {
				activity.showDialog(BillingActivity.DIALOG_SCREENSHOT_THANKS);
			} else if (itemId.equals("ac_af")) {
				activity.showDialog(BillingActivity.DIALOG_BOTH_THANKS);
			}
		}
	}

	/**
	 * Shows an order-received message, or an error dialog if the purchase
	 * request failed for a reason other than the user canceling.
	 */
	@Override
	public final void onRequestPurchaseResponse(ResponseCode response) {
		if (response == ResponseCode.RESULT_OK) {
			String msg = "Thanks for upgrading!  Orders sometimes take a few minutes to process, but we'll enable your new features the second we hear back from Google (should be any moment now!).";
			// Null if no purchase was requested since the class was loaded; the generic message is
			// used then.
			if (BillingActivity.currentItemId != null) {
				if (BillingActivity.currentItemId.equals("af")) {
					msg = "Thanks for upgrading to ad-free! Orders sometimes take a few minutes to process, but we'll remove your ads the second we hear back from Google (should be any moment now!).";
				} else if (BillingActivity.currentItemId.equals("sc")) {
					msg = "Thanks for upgrading! Orders sometimes take a few minutes to process, but we'll enable screenshot importing the second we hear back from Google (should be any moment now!).";
				} else if (BillingActivity.currentItemId.equals("ac_af")) {
					msg = "Thanks for upgrading! Orders sometimes take a few minutes to process, but we'll remove your ads and enable screenshot importing the second we hear back from Google (should be any moment now!).";
				}
			}
			// Kept so createDialog can dismiss it when the result dialog arrives.
			activity.orderDialog = new AlertDialog.Builder(activity).setTitle("Order Received").setMessage(msg).setPositiveButton("Ok", null).show();
		} else if (response == ResponseCode.RESULT_USER_CANCELED) {
			// Do nothing
		} else {
			activity.showDialog(BillingActivity.DIALOG_PURCHASE_FAILED);
		}
	}

	/**
	 * Marks the purchases as restored once the restore request succeeds.
	 */
	@Override
	public final void onRestoreResponse(ResponseCode response) {
		if (response == ResponseCode.RESULT_OK) {
			// Only RESULT_OK marks restore done. Any other code leaves it to run again the next
			// time billing is supported.
			PurchasePrefs.markInitialized();
		}
	}
}
