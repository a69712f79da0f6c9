package com.misaren.billing;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Hides text (PurchasePrefs' preference keys) under a secret. The same
 * secret and text always give the same result, since the result names a
 * preference.
 */
final class Encryptor {
	static String secretKey;

	static String encrypt(String secret, String cleartext) throws Exception {
		// The AES key is the first 16 bytes of the secret's SHA-256 digest, a 128-bit key.
		byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(secret.getBytes("UTF-8")), 16);
		// ECB takes no IV, so equal input under the same secret always gives equal output.
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
		byte[] encrypted = cipher.doFinal(cleartext.getBytes("UTF-8"));
		StringBuilder hex = new StringBuilder();
		for (byte b : encrypted) {
			// This writes two lower case hex digits per byte, high nibble first, so 0x3A gives
			// "3a".
			hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
		}
		return hex.toString();
	}
}
