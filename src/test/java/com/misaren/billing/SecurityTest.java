/*
 * Tests Security.verifyPurchase on JSON order data that is signed with SHA1withRSA by a key pair
 * made in the test, whose public key is then set as Security.storeKey. data(nonce) builds a single
 * order with fixed fields and purchaseState 2, which is read back as REFUNDED. A nonce is accepted
 * only after generateNonce, only once, and not after removeNonce. dropKey clears the key after
 * each test.
 */
package com.misaren.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Base64;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;

/** Security's rules: no store key refuses; the signature, then a known nonce, good once. */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest {
	@After
	public void dropKey() {
		Security.storeKey = null;
	}

	private static String data(long nonce) {
		return "{\"nonce\":" + nonce + ",\"orders\":[{\"notificationId\":\"n1\",\"orderId\":\"o1\",\"productId\":\"sc\",\"purchaseTime\":5,\"purchaseState\":2}]}";
	}

	private static String sign(KeyPair keys, String data) throws Exception {
		Signature signer = Signature.getInstance("SHA1withRSA");
		signer.initSign(keys.getPrivate());
		signer.update(data.getBytes("UTF-8"));
		return Base64.encodeToString(signer.sign(), Base64.DEFAULT);
	}

	@Test
	public void withoutStoreKeyNothingVerifies() {
		long nonce = Security.generateNonce();
		// With no store key, both a non-empty Base64 signature and an empty one give null.
		assertNull(Security.verifyPurchase(data(nonce), "c2lnbmF0dXJl"));
		assertNull(Security.verifyPurchase(data(nonce), ""));
	}

	@Test
	public void signatureThenNonceGoodOnce() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair keys = generator.generateKeyPair();
		Security.storeKey = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.DEFAULT);

		long nonce = Security.generateNonce();
		String data = data(nonce);
		// The signature was made over the original data, so changing productId breaks it even
		// though the nonce is known.
		assertNull("tampered", Security.verifyPurchase(data.replace("\"sc\"", "\"af\""), sign(keys, data)));
		// The signature is valid, but this nonce was never generated.
		assertNull("unknown nonce", Security.verifyPurchase(data(nonce + 1), sign(keys, data(nonce + 1))));

		ArrayList<PurchaseData> orders = Security.verifyPurchase(data, sign(keys, data));
		assertEquals(1, orders.size());
		assertEquals("sc", orders.get(0).productId);
		assertEquals("n1", orders.get(0).notificationId);
		assertEquals(PurchaseState.REFUNDED, orders.get(0).purchaseState);
		assertEquals(5, orders.get(0).purchaseTime);
		// The same data fails a second time because the first success used up its nonce.
		assertNull("nonce used", Security.verifyPurchase(data, sign(keys, data)));

		long dropped = Security.generateNonce();
		Security.removeNonce(dropped);
		assertNull("nonce dropped", Security.verifyPurchase(data(dropped), sign(keys, data(dropped))));
	}
}
