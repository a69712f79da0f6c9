package com.misaren.billing;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.market.billing.service.IMarketBillingService;
import com.market.billing.service.MarketBillingServiceStub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * Sends billing requests to the Google Play Store. Results arrive
 * asynchronously and are passed on through {@link ResponseHandler}.
 */
public class BillingService extends Service implements ServiceConnection {

	/** The list of requests that are pending while we are waiting for the
	 * Play Store service to be connected. */
	static LinkedList pendingRequests = new LinkedList();

	/** The Google Play Store service. This will be null if it is not connected. */
	static IMarketBillingService marketService;

	/** Outstanding requests, keyed by request id, so asynchronous response
	 * codes can be passed back to them. */
	static HashMap requestsById = new HashMap();

	/**
	 * Drops the shared binding, so the service reads as not connected.
	 */
	static void clearMarketService() {
		marketService = null;
	}

	public final void setContext(Context context) {
		// Attaches the given context as base, so bindService and other Context calls work on an
		// instance created with new.
		super.attachBaseContext(context);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// A restarted service may be handed a null intent; nothing is done then.
		if (intent == null) {
			return;
		}
		final String action = intent.getAction();
		if ("com.misaren.scramblehelp.CONFIRM_NOTIFICATION".equals(action)) {
			final String[] notifyIds = intent.getStringArrayExtra("notification_id");
			confirmNotifications(startId, notifyIds);
		} else if ("com.misaren.scramblehelp.GET_PURCHASE_INFORMATION".equals(action)) {
			final String notifyId = intent.getStringExtra("notification_id");
			// A missing extra gives a one-element array holding null.
			final String[] notifyIds = new String[] { notifyId };
			new GetPurchaseInfoRequest(this, startId, notifyIds).execute();
		} else if ("com.android.vending.billing.PURCHASE_STATE_CHANGED".equals(action)) {
			final String signedData = intent.getStringExtra("inapp_signed_data");
			final String signature = intent.getStringExtra("inapp_signature");
			// Null means verification failed, so nothing is notified or confirmed.
			ArrayList purchases = Security.verifyPurchase(signedData, signature);
			if (purchases == null) {
				return;
			}
			ArrayList<String> notifyList = new ArrayList<String>();
			for (PurchaseData purchase : (ArrayList<PurchaseData>) purchases) {
				// Only purchases carrying a notification id are confirmed, and only after all
				// states have been notified.
				if (purchase.notificationId != null) {
					notifyList.add(purchase.notificationId);
				}
				PurchaseState state = purchase.purchaseState;
				String productId = purchase.productId;
				String orderId = purchase.orderId;
				long purchaseTime = purchase.purchaseTime;
				String developerPayload = purchase.developerPayload;
				ResponseHandler.notifyPurchaseStateChanged(state, productId, purchaseTime, developerPayload);
			}
			if (!notifyList.isEmpty()) {
				String[] notifyIds = notifyList.toArray(new String[notifyList.size()]);
				confirmNotifications(startId, notifyIds);
			}
		} else if ("com.android.vending.billing.RESPONSE_CODE".equals(action)) {
			// A missing id defaults to -1. The lookup key is a boxed Long, so stored keys must be
			// Long to match.
			long requestId = intent.getLongExtra("request_id", -1);
			// A missing code is treated as RESULT_ERROR.
			int responseCodeIndex = intent.getIntExtra("response_code", ResponseCode.RESULT_ERROR.ordinal());
			ResponseCode responseCode = ResponseCode.fromOrdinal(responseCodeIndex);
			BaseRequest request = (BaseRequest) requestsById.get(requestId);
			if (request != null) {
				request.handleResponseCode(responseCode);
			}
			// Removed even when no request matched, so each id is handled once.
			requestsById.remove(requestId);
		}
	}

	/**
	 * Checks if in-app billing is supported.
	 * 
	 * @return true if in-app billing is supported.
	 */
	public final boolean checkBillingSupported() {
		return new CheckBillingSupportedRequest(this).execute();
	}

	/**
	 * Requests that the given item be offered to the user for purchase.
	 * 
	 * @param productId
	 *            an identifier for the item being offered for purchase
	 * @return false if the request could not be sent
	 */
	public final boolean requestPurchase(String productId) {
		return new RequestPurchaseRequest(this, productId).execute();
	}

	/**
	 * Requests transaction information for all managed items.
	 * 
	 * @return false if the request could not be sent
	 */
	public final boolean restoreTransactions() {
		return new RestoreTransactionsRequest(this).execute();
	}

	/**
	 * Confirms receipt of a purchase state change for the given
	 * notification ids.
	 * 
	 * @param startId
	 * @param notifyIds
	 *            an array of identifiers from the server
	 * @return false if the request could not be sent
	 */
	private boolean confirmNotifications(int startId, String[] notifyIds) {
		return new ConfirmNotificationsRequest(this, startId, notifyIds).execute();
	}

	/**
	 * Runs the pending requests once the Play Store service is connected.
	 */
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		marketService = MarketBillingServiceStub.asInterface(service);
		int startId = -1;
		while (true) {
			// A request is removed only after it runs, so a failed one stays at the head and is
			// retried after rebinding.
			BaseRequest request = (BaseRequest) pendingRequests.peek();
			if (request == null) {
				// stopSelf with the highest start id seen stops the service only if no later start
				// arrived. Requests built with -1 never raise it.
				if (startId >= 0) {
					// Update the service start id to the last one we saw.
					this.stopSelf(startId);
				}
				return;
			}
			if (request.runIfConnected()) {
				// Remove the request
				pendingRequests.remove();
				// Update the last start id to process
				if (startId < request.getStartId()) {
					startId = request.getStartId();
				}
			} else {
				// Rebind and stop processing requests
				bindToMarketService();
				return;
			}
		}
	}

	/**
	 * Called when the connection to the Play Store service is lost.
	 */
	@Override
	public void onServiceDisconnected(ComponentName name) {
		Log.w("BillingService", "Billing service disconnected");
		marketService = null;
	}

	/**
	 * Binds to the MarketBillingService and returns true if the bind succeeded.
	 * 
	 * @return true if the bind succeeded
	 */
	final boolean bindToMarketService() {
		try {
			Intent intent = new Intent("com.android.vending.billing.MarketBillingService.BIND");
			// Limits the bind to the Play Store package.
			intent.setPackage("com.android.vending");
			if (this.bindService(intent, this, Context.BIND_AUTO_CREATE)) {
				return true;
			} else {
				Log.e("BillingService", "Could not bind to service.");
			}
		} catch (SecurityException e) {
			// A missing bind permission lands here and counts as a failed bind.
			Log.e("BillingService", "Security exception: " + e);
		}
		return false;
	}

	/**
	 * Unbinds from the Play Store billing service.
	 */
	public final void unbindMarketService() {
		try {
			unbindService(this);
		} catch (IllegalArgumentException e) {
			// Not bound
		}
	}
}
