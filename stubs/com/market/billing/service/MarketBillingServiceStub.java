/*
 * Stand-in for the Play Store's in-app billing service (com.android.vending), which can't be had
 * here. It answers as the store does for a user who has bought nothing: billing is supported, a
 * restore finds no orders, and a purchase is placed from the checkout page but never completed as
 * bought. Its later answers are the store's intents, started on the app's BillingService. It holds
 * no store key, so the purchase data it sends is unsigned. The host hands this binder to
 * bindService for "com.android.vending.billing.MarketBillingService.BIND".
 */
package com.market.billing.service;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketBillingServiceStub extends Binder implements IMarketBillingService {
	private static final String DESCRIPTOR = "com.android.vending.billing.IMarketBillingService";
	private static final int RESULT_OK = 0;
	private static final int RESULT_DEVELOPER_ERROR = 5;

	private final Context context;
	private long nextRequestId = 1;

	public MarketBillingServiceStub(Context context) {
		this.context = context;
		attachInterface(this, DESCRIPTOR);
	}

	public static IMarketBillingService asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}
		return (IMarketBillingService) binder.queryLocalInterface(DESCRIPTOR);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public Bundle sendBillingRequest(Bundle request) {
		String method = request.getString("BILLING_REQUEST");
		String packageName = request.getString("PACKAGE_NAME");
		Bundle response = new Bundle();
		if ("CHECK_BILLING_SUPPORTED".equals(method)) {
			response.putInt("RESPONSE_CODE", RESULT_OK);
			return response;
		}
		if (!"REQUEST_PURCHASE".equals(method) && !"RESTORE_TRANSACTIONS".equals(method) && !"GET_PURCHASE_INFORMATION".equals(method) && !"CONFIRM_NOTIFICATIONS".equals(method)) {
			response.putInt("RESPONSE_CODE", RESULT_DEVELOPER_ERROR);
			return response;
		}
		long requestId = nextRequestId++;
		response.putInt("RESPONSE_CODE", RESULT_OK);
		response.putLong("REQUEST_ID", requestId);
		Intent answer = storeIntent(packageName, "com.android.vending.billing.RESPONSE_CODE");
		answer.putExtra("request_id", requestId);
		answer.putExtra("response_code", RESULT_OK);
		// Unlike the store, whose PURCHASE_INTENT opens its checkout screen, this one only starts
		// the app's BillingService with the RESPONSE_CODE intent.
		if ("REQUEST_PURCHASE".equals(method)) {
			// The checkout page: opening it places the order. No purchase state follows.
			response.putParcelable("PURCHASE_INTENT", PendingIntent.getService(context, (int) requestId, answer, PendingIntent.FLAG_ONE_SHOT));
			return response;
		}
		if (request.containsKey("NONCE")) {
			// The user's orders: none.
			Intent orders = storeIntent(packageName, "com.android.vending.billing.PURCHASE_STATE_CHANGED");
			try {
				orders.putExtra("inapp_signed_data", new JSONObject().put("nonce", request.getLong("NONCE")).put("orders", new JSONArray()).toString());
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
			orders.putExtra("inapp_signature", "");
			context.startService(orders);
		}
		context.startService(answer);
		return response;
	}

	/**
	 * An intent of the store's for the app's billing service.
	 */
	private static Intent storeIntent(String packageName, String action) {
		return new Intent(action).setClassName(packageName, "com.misaren.billing.BillingService");
	}
}
