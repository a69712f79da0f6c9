package com.misaren.billing;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * A {@code RestoreTransactionsRequest } gets a nonce from
 * {@link com.misaren.billing.Security} and sends a RESTORE_TRANSACTIONS
 * request with it.
 */
final class RestoreTransactionsRequest extends BaseRequest {
	final BillingService billingService;
	// The nonce used to generate this request.
	long nonce;

	public RestoreTransactionsRequest(BillingService billingService) {
		// Start id -1, since this request is sent from the activity rather than a service start.
		super(billingService, -1);
		this.billingService = billingService;
	}

	/**
	 * Requests the transaction status for all transactions.
	 */
	@Override
	protected final long runRequest() throws RemoteException {
		// A fresh nonce per run. The field holds the one to drop if the call fails.
		nonce = Security.generateNonce();
		Bundle request = makeRequestBundle("RESTORE_TRANSACTIONS");
		request.putLong("NONCE", nonce);
		Bundle response = BillingService.marketService.sendBillingRequest(request);
		registerRequest(response);
		return response.getLong("REQUEST_ID", RequestConstants.defaultRequestId);
	}

	/**
	 * Informs the {@link com.misaren.billing.Security} class to remove the nonce associated with this request,
	 * since it will never be used.
	 */
	@Override
	protected final void handleRemoteError(RemoteException re) {
		super.handleRemoteError(re);
		Security.removeNonce(nonce);
	}

	@Override
	protected final void handleResponseCode(ResponseCode responseCode) {
		BillingService service = billingService;
		// BillingObserver marks restore done only on RESULT_OK.
		ResponseHandler.notifyRestoreResponse(responseCode);
	}
}
