package com.misaren.billing;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

/**
 * A request to the Play Store billing service. It runs at once when the
 * store is bound; otherwise it binds and waits in
 * {@link BillingService#pendingRequests} until the store is connected.
 */
abstract class BaseRequest {
	private final BillingService service;
	private final int startId;

	BaseRequest(BillingService service, int startId) {
		this.service = service;
		this.startId = startId;
	}

	final int getStartId() {
		return startId;
	}

	/**
	 * Runs the request, or queues it until the store is bound.
	 * 
	 * @return false if the store could not be bound
	 */
	final boolean execute() {
		// A connected store gets the request at once, and no bind is started.
		if (runIfConnected()) {
			return true;
		}
		if (service.bindToMarketService()) {
			// The request is queued only once a bind has started, so after a failed bind nothing
			// is queued and the caller gets false.
			BillingService.pendingRequests.add(this);
			return true;
		}
		return false;
	}

	/**
	 * Runs the request if the store is connected.
	 * 
	 * @return true if the request was sent
	 */
	final boolean runIfConnected() {
		// This is null while unbound or after clearMarketService, so nothing is sent.
		if (BillingService.marketService == null) {
			return false;
		}
		try {
			long requestId = runRequest();
			Log.d("BaseRequest", getClass().getSimpleName() + " sent, request id " + requestId);
			return true;
		} catch (RemoteException e) {
			// The market service is cleared, so this returns false and execute binds again and
			// queues the request.
			handleRemoteError(e);
		}
		return false;
	}

	/**
	 * Sends the request to the store.
	 * 
	 * @return the request id the store gave, or
	 *         {@link RequestConstants#defaultRequestId}
	 */
	protected abstract long runRequest() throws RemoteException;

	/**
	 * Called when the store could not be reached; it has to be bound again.
	 */
	protected void handleRemoteError(RemoteException re) {
		Log.w("BaseRequest", "Remote billing service crashed: " + re);
		BillingService.clearMarketService();
	}

	/**
	 * Called with the store's asynchronous answer to this request.
	 */
	protected void handleResponseCode(ResponseCode responseCode) {
	}

	protected final Bundle makeRequestBundle(String method) {
		Bundle request = new Bundle();
		request.putString("BILLING_REQUEST", method);
		request.putInt("API_VERSION", 1);
		request.putString("PACKAGE_NAME", service.getPackageName());
		return request;
	}

	/**
	 * Keeps this request under the id the store answered with, so that the
	 * store's later response code reaches {@link #handleResponseCode}.
	 */
	protected final void registerRequest(Bundle response) {
		long requestId = response.getLong("REQUEST_ID", RequestConstants.defaultRequestId);
		// Only ids of zero or more are kept. With a negative id, no later response code reaches
		// this request.
		if (requestId >= 0) {
			BillingService.requestsById.put(requestId, this);
		}
	}
}
