package com.misaren.billing;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * Requests purchase information for the given notification ids, using a
 * freshly generated nonce.
 */
final class GetPurchaseInfoRequest extends BaseRequest {
	final BillingService billingService;
	final String[] notificationIds;

	// The nonce used to generate this request.
	long nonce;

	public GetPurchaseInfoRequest(BillingService billingService, int startId, String[] notifications) {
		super(billingService, startId);
		this.billingService = billingService;
		notificationIds = notifications;
	}

	@Override
	protected final long runRequest() throws RemoteException {
		// A new nonce is drawn on every run, so a retry after rebinding uses a fresh one. The
		// field keeps the latest for removal.
		nonce = Security.generateNonce();
		Bundle request = makeRequestBundle("GET_PURCHASE_INFORMATION");
		request.putLong("NONCE", nonce);
		// May hold a single null when the starting intent carried no id.
		request.putStringArray("NOTIFY_IDS", notificationIds);
		Bundle response = BillingService.marketService.sendBillingRequest(request);
		registerRequest(response);
		return response.getLong("REQUEST_ID", RequestConstants.defaultRequestId);
	}

	/**
	 * Removes the nonce of this request, since it will never be used.
	 */
	@Override
	protected final void handleRemoteError(RemoteException re) {
		super.handleRemoteError(re);
		Security.removeNonce(nonce);
	}
}
