/*
 * Runs BillingActivity under Robolectric, with the store's billing service bound to a
 * MarketBillingServiceStub subclass that records every request it receives in `sent`. Each test
 * opens the activity with action "a" or "s". settle() then drains the main looper and starts
 * BillingService for each intent the store sent back, because Robolectric only queues those starts
 * and runs none of them. bindStore clears the static state of BillingService and BillingActivity
 * before each test so that nothing carries over from an earlier one. The tests check titles,
 * buttons and dialogs, which requests reached the store, and that no order unlocks anything.
 */
package com.misaren.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.market.billing.service.MarketBillingServiceStub;
import com.misaren.scramblehelp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

/** Drives BillingActivity against the store stand-in, bound as the host binds it. */
@RunWith(RobolectricTestRunner.class)
public class BillingActivityTest {
	/**
	 * The bind action is used twice: to register the store below, and in
	 * unbindableStoreShowsCantConnect to make every bind with it fail.
	 */
	static final String BIND = "com.android.vending.billing.MarketBillingService.BIND";

	/**
	 * Each entry is "TYPE ITEM_ID", for example "REQUEST_PURCHASE sc"; a request without an
	 * ITEM_ID is recorded as "RESTORE_TRANSACTIONS null".
	 */
	private final ArrayList<String> sent = new ArrayList<String>();
	private Application app;

	@Before
	public void bindStore() {
		app = RuntimeEnvironment.getApplication();
		// These collections and flags are static, so without clearing them a service, request or
		// flag left by an earlier test would still be in place.
		BillingService.clearMarketService();
		BillingService.pendingRequests.clear();
		BillingService.requestsById.clear();
		BillingActivity.adsDisabled = false;
		MarketBillingServiceStub store = new MarketBillingServiceStub(app) {
			// The request is recorded first and then passed on unchanged, so the store still
			// answers as it would without the recording.
			@Override
			public Bundle sendBillingRequest(Bundle request) {
				sent.add(request.getString("BILLING_REQUEST") + " " + request.getString("ITEM_ID"));
				return super.sendBillingRequest(request);
			}
		};
		// Only an intent with this action and package connects to the store, so the activity must
		// bind exactly this way to reach it.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(BIND).setPackage("com.android.vending"), new ComponentName("com.android.vending", "MarketBillingService"), store);
	}

	/** Runs the main looper, starting BillingService for each intent the store sends, as Android does. */
	private void settle() {
		// Posted main-thread work has to run first, because that is when the store sends its
		// answer intents.
		ShadowLooper.idleMainLooper();
		Intent intent;
		// Each service start can post more work that starts further services, so the looper is
		// idled again inside the loop until the queue is empty.
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			// Started intents for any other component are taken off the queue and dropped.
			if (intent.getComponent() != null && intent.getComponent().getClassName().equals(BillingService.class.getName())) {
				Robolectric.buildService(BillingService.class, intent).create().startCommand(0, 1);
				ShadowLooper.idleMainLooper();
			}
		}
	}

	private BillingActivity open(String action) {
		// setup() takes the activity through create, start and resume, so binding and the first
		// restore have begun before settle().
		BillingActivity activity = Robolectric.buildActivity(BillingActivity.class, new Intent(action)).setup().get();
		settle();
		return activity;
	}

	private void assertNothingUnlocked() {
		assertFalse(PurchasePrefs.isAdFree());
		assertFalse(PurchasePrefs.isScreenshotEnabled());
		assertFalse(BillingActivity.adsDisabled);
	}

	private static String latestDialogTitle() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	@Test
	public void adFreeUpgradeOpensWithBuyEnabled() {
		BillingActivity activity = open("a");
		assertEquals("Scramble Help Ad-Free Upgrade", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		// The button for checking the screenshot method is shown only on the screenshot upgrade
		// screen, opened with "s".
		assertEquals(View.GONE, activity.findViewById(R.id.btn_check_screenshot_method).getVisibility());
		assertTrue(activity.findViewById(R.id.btn_buy).isEnabled());
		assertNothingUnlocked();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void screenshotUpgradeOpensWithMethodButton() throws Exception {
		BillingActivity activity = open("s");
		assertEquals("Scramble Help Screenshot Import Upgrade", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_check_screenshot_method).getVisibility());
		assertTrue(activity.findViewById(R.id.btn_buy).isEnabled());

		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(new File("target/billing_activity.png"));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	@Test
	public void restoreRunsOnlyOnce() {
		// This only holds if the purchase prefs start empty in each test.
		assertFalse(PurchasePrefs.isInitialized());
		open("a");
		assertTrue(PurchasePrefs.isInitialized());
		open("s");
		// The second screen must not send another restore once the prefs are initialized.
		assertEquals(1, Collections.frequency(sent, "RESTORE_TRANSACTIONS null"));
		assertNothingUnlocked();
	}

	/** Clicks Buy (then the offer dialog's button, if any) and checks the store's unpaid answer. */
	private void buy(String action, int offerButton, String itemId) {
		// offerButton 0 means Buy sends the purchase with no dialog; otherwise an "Ad-Free" offer
		// dialog appears and the given button is clicked.
		BillingActivity activity = open(action);
		activity.findViewById(R.id.btn_buy).performClick();
		ShadowLooper.idleMainLooper();
		if (offerButton != 0) {
			assertEquals("Ad-Free", latestDialogTitle());
			ShadowAlertDialog.getLatestAlertDialog().getButton(offerButton).performClick();
		}
		settle();
		assertTrue(sent.toString(), sent.contains("REQUEST_PURCHASE " + itemId));
		// The store's answer produces "Order Received", yet nothing may unlock from it.
		assertEquals("Order Received", latestDialogTitle());
		assertNothingUnlocked();
	}

	@Test
	public void buyAdFree() {
		buy("a", 0, "af");
	}

	@Test
	public void buyScreenshotWithAdFree() {
		// Accepting the offer turns the screenshot purchase into the combined item "ac_af".
		buy("s", AlertDialog.BUTTON_POSITIVE, "ac_af");
	}

	@Test
	public void buyScreenshotOnly() {
		// Declining the offer buys the screenshot upgrade "sc" alone.
		buy("s", AlertDialog.BUTTON_NEGATIVE, "sc");
	}

	@Test
	public void buyScreenshotWhenAlreadyAdFree() {
		PurchasePrefs.setAdFreePurchased(true);
		BillingActivity.adsDisabled = false;
		try {
			BillingActivity activity = open("s");
			// With ad-free already bought, Buy goes straight to "sc" without an offer dialog.
			activity.findViewById(R.id.btn_buy).performClick();
			settle();
			assertTrue(sent.toString(), sent.contains("REQUEST_PURCHASE sc"));
			assertEquals("Order Received", latestDialogTitle());
			assertFalse(PurchasePrefs.isScreenshotEnabled());
		} finally {
			// The purchase state is kept for the whole process, so it is reset even when an
			// assertion fails.
			PurchasePrefs.setAdFreePurchased(false);
		}
	}

	@Test
	public void unbindableStoreShowsCantConnect() {
		// Once binding fails the store never connects: the error dialog shows, Buy is disabled,
		// and no request is sent.
		shadowOf(app).declareActionUnbindable(BIND);
		BillingActivity activity = open("a");
		assertEquals("Can't connect to the Play Store", latestDialogTitle());
		assertFalse(activity.findViewById(R.id.btn_buy).isEnabled());
		assertTrue(sent.isEmpty());
	}
}
