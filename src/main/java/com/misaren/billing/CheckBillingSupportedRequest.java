package com.misaren.billing;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * A request to determine whether the app can use Google Play Store's billing
 * service.
 */
final class CheckBillingSupportedRequest extends BaseRequest {
	final BillingService billingService;

	public CheckBillingSupportedRequest(BillingService billingService) {
		// Start id -1 keeps this request from raising the id passed to stopSelf.
		super(billingService, -1);
		this.billingService = billingService;
	}

	@Override
	protected final long runRequest() throws RemoteException {
		Bundle request = makeRequestBundle("CHECK_BILLING_SUPPORTED");
		Bundle response = BillingService.marketService.sendBillingRequest(request);
		// The answer is passed on here, taken directly from the returned bundle.
		ResponseHandler.notifyBillingSupported(response.getInt("RESPONSE_CODE") == ResponseCode.RESULT_OK.ordinal());
		// No request id is tracked for this request.
		return RequestConstants.defaultRequestId;
	}
}
