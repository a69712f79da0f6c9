/*
 * Sends a REQUEST_PURCHASE bundle naming one item to the bound store. If the store answers with a
 * purchase intent, the request is registered under its request id and the checkout page opens
 * through ResponseHandler's observer; otherwise the immediate response code goes straight to the
 * observer.
 */
package com.misaren.billing;

import android.app.PendingIntent;
import android.os.Bundle;
import android.os.RemoteException;

/**
 * Asks the store to sell the given item, and opens the checkout page it
 * answers with.
 */
final class RequestPurchaseRequest extends BaseRequest {
	final BillingService billingService;
	final String productId;

	public RequestPurchaseRequest(BillingService billingService, String itemId) {
		super(billingService, -1);
		this.billingService = billingService;
		productId = itemId;
	}

	@Override
	protected final long runRequest() throws RemoteException {
		Bundle request = makeRequestBundle("REQUEST_PURCHASE");
		request.putString("ITEM_ID", productId);
		Bundle response = BillingService.marketService.sendBillingRequest(request);
		PendingIntent pendingIntent = response.getParcelable("PURCHASE_INTENT");
		// A missing RESPONSE_CODE is read as RESULT_ERROR, and fromOrdinal also turns any
		// out-of-range code into RESULT_ERROR.
		if (pendingIntent == null) {
			// The store refused the request at once.
			handleResponseCode(ResponseCode.fromOrdinal(response.getInt("RESPONSE_CODE", ResponseCode.RESULT_ERROR.ordinal())));
			return RequestConstants.defaultRequestId;
		}
		// Registering before the checkout page opens lets the store's later response code for this
		// request id reach handleResponseCode.
		registerRequest(response);
		ResponseHandler.startBuyPage(pendingIntent);
		return response.getLong("REQUEST_ID", RequestConstants.defaultRequestId);
	}

	@Override
	protected final void handleResponseCode(ResponseCode responseCode) {
		ResponseHandler.notifyRequestPurchaseResponse(responseCode);
	}
}
