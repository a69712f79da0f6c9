package com.misaren.billing;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Makes the nonces that requests send, and checks the purchase data the
 * store sends back.
 */
final class Security {
	/**
	 * The app's Play Store public key (Base64, X.509). None ships with the
	 * app, and without one no purchase data verifies.
	 */
	static String storeKey;

	private static final SecureRandom random = new SecureRandom();
	/**
	 * A nonce stays here until a verified answer spends it or removeNonce drops it.
	 */
	private static final HashSet<Long> knownNonces = new HashSet<Long>();

	static synchronized long generateNonce() {
		// This is a random 64-bit value. Generating one already held leaves a single entry, which
		// only one answer can spend.
		long nonce = random.nextLong();
		knownNonces.add(nonce);
		return nonce;
	}

	static synchronized void removeNonce(long nonce) {
		knownNonces.remove(nonce);
	}

	/**
	 * Checks the signed data against the app's store key, then its nonce (each
	 * nonce is good once), then reads its orders.
	 * 
	 * @return the orders, or null if the data does not verify
	 */
	static synchronized ArrayList<PurchaseData> verifyPurchase(String signedData, String signature) {
		// The signature is checked before the JSON is read or any nonce is spent.
		if (signedData == null || !isSignedByStore(signedData, signature)) {
			Log.w("Security", "Purchase data not verified");
			return null;
		}
		try {
			JSONObject json = new JSONObject(signedData);
			// remove both checks and spends the nonce, so a replayed answer fails. A missing nonce
			// reads as 0.
			if (!knownNonces.remove(json.optLong("nonce"))) {
				Log.w("Security", "Unknown nonce");
				return null;
			}
			ArrayList<PurchaseData> purchases = new ArrayList<PurchaseData>();
			JSONArray orders = json.optJSONArray("orders");
			// A missing orders array gives an empty list, not null.
			for (int i = 0; orders != null && i < orders.length(); i++) {
				JSONObject order = orders.getJSONObject(i);
				// A missing purchaseState, productId or purchaseTime rejects the whole answer.
				purchases.add(new PurchaseData(PurchaseState.fromOrdinal(order.getInt("purchaseState")), order.optString("notificationId", null), order.getString("productId"), order.optString("orderId", ""), order.getLong("purchaseTime"), order.optString("developerPayload", null)));
			}
			return purchases;
		} catch (JSONException e) {
			Log.w("Security", "Bad purchase data: " + e);
			return null;
		}
	}

	private static boolean isSignedByStore(String signedData, String signature) {
		// A missing key or signature fails here without an exception.
		if (TextUtils.isEmpty(storeKey) || TextUtils.isEmpty(signature)) {
			return false;
		}
		try {
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(storeKey, Base64.DEFAULT)));
			Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(key);
			verifier.update(signedData.getBytes("UTF-8"));
			return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			Log.w("Security", "Signature check failed: " + e);
			return false;
		}
	}
}
