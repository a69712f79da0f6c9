/*
 * Records which upgrades the user owns. init must run first: it opens the default shared
 * preferences and derives both key names by encrypting fixed ids with a device-specific secret, so
 * the stored names differ between devices. Each flag is cached in a static string that starts
 * empty, meaning unknown, and becomes p or np once it is set in this process. Reads fall back to
 * the stored boolean only while the cache is unknown.
 */
package com.misaren.billing;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.AndroidRuntimeException;

public final class PurchasePrefs {
	private static SharedPreferences preferences;
	private static String adFreeState = "", screenshotState = "";
	private static String adFreeKey, screenshotKey;

	public static void init(Context context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		adFreeKey = encryptKey("af", context);
		screenshotKey = encryptKey("sc", context);
	}

	public static void markInitialized() {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("init", true);
		editor.commit();
	}

	public static boolean isInitialized() {
		return preferences.getBoolean("init", false);
	}

	public static void setAdFreePurchased(boolean adFree) {
		if (adFree) {
			BillingActivity.adsDisabled = true;
			adFreeState = "p";
		} else {
			adFreeState = "np";
		}

		final SharedPreferences.Editor editor = preferences.edit();
		// Clearing removes the key instead of storing false, so a later read gets the false
		// default.
		if (adFree) {
			editor.putBoolean(adFreeKey, adFree);
		} else {
			editor.remove(adFreeKey);
		}
		editor.commit();
	}

	public static boolean isAdFree() {
		boolean adFree = false;
		if (adFreeState.equals("p")) {
			adFree = true;
		} else if (adFreeState.equals("np")) {
			adFree = false;
		} else {
			// Reached only when no set call has happened in this process yet.
			adFree = preferences.getBoolean(adFreeKey, false);
		}
		return adFree;
	}

	public static void setScreenshotPurchased(boolean screenEnabled) {
		if (screenEnabled) {
			screenshotState = "p";
		} else {
			screenshotState = "np";
		}

		final SharedPreferences.Editor editor = preferences.edit();
		if (screenEnabled) {
			editor.putBoolean(screenshotKey, screenEnabled);
		} else {
			editor.remove(screenshotKey);
		}
		editor.commit();
	}

	public static boolean isScreenshotEnabled() {
		boolean screenEnabled = false;
		if (screenshotState.equals("p")) {
			screenEnabled = true;
		} else if (screenshotState.equals("np")) {
			screenEnabled = false;
		} else {
			screenEnabled = preferences.getBoolean(screenshotKey, false);
		}
		return screenEnabled;
	}

	private static String encryptKey(String key, Context context) {
		try {
			// The secret is computed once and kept in Encryptor for every later key. It comes from
			// the device's ANDROID_ID when that is available.
			if (Encryptor.secretKey == null) {
				Encryptor.secretKey = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
				if (Encryptor.secretKey == null) {
					Encryptor.secretKey = "DEADBEEFDEADBEEFDEADBEAFDEADBEEFDEADBEEFDEADBEEFDEADAEEFDEADBEEF";
				}
			}
			return Encryptor.encrypt(Encryptor.secretKey, key);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure stops init, because no purchase can be looked up without the key names.
			throw new AndroidRuntimeException("Could not encrypt preference key");
		}
	}
}
