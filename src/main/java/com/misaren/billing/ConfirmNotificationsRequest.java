/*
 * Acknowledges purchase notifications that BillingService received. runRequest sends a
 * CONFIRM_NOTIFICATIONS bundle carrying the ids and returns the id the store assigns. If the
 * response has no REQUEST_ID, it returns defaultRequestId, which is -1.
 */
package com.misaren.billing;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * Confirms receipt of the given notification ids.
 */
final class ConfirmNotificationsRequest extends BaseRequest {
	final BillingService billingService;
	final String[] notificationIds;

	public ConfirmNotificationsRequest(BillingService billingService, int startId, String[] notification) {
		super(billingService, startId);
		this.billingService = billingService;
		notificationIds = notification;
	}

	@Override
	protected final long runRequest() throws RemoteException {
		Bundle request = makeRequestBundle("CONFIRM_NOTIFICATIONS");
		request.putStringArray("NOTIFY_IDS", notificationIds);
		Bundle response = BillingService.marketService.sendBillingRequest(request);
		registerRequest(response);
		return response.getLong("REQUEST_ID", RequestConstants.defaultRequestId);
	}
}
