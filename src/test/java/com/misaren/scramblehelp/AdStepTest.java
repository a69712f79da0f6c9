package com.misaren.scramblehelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;

import com.misaren.billing.BillingActivity;
import com.misaren.billing.PurchasePrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Ad counting around solves, with and without the ad-free purchase.
 */
@RunWith(RobolectricTestRunner.class)
public class AdStepTest {
	private SharedPreferences adPrefs;

	@Before
	public void setUp() throws Exception {
		// Solving needs the dictionary, which the results count below depends on.
		SolveBoardTest.loadDictionary();
		// the count is read from the prefs once per process
		AdManager.requestCount = -1;
		// Also run before each test, so a purchase left by an earlier test cannot leak in.
		forgetPurchase();
		adPrefs = RuntimeEnvironment.getApplication().getSharedPreferences("ad_prefs", 0);
	}

	@After
	public void forgetPurchase() {
		// the purchase state is also kept in statics for the process
		PurchasePrefs.setAdFreePurchased(false);
		BillingActivity.adsDisabled = false;
	}

	/** Solves the typed board and checks that its words are listed at once. */
	private static void solveAndSeeResults(SearchMainActivity a) {
		a.findViewById(R.id.btn_done).performClick();
		SolveBoardTest.press(a, "Solve");
		assertEquals(View.VISIBLE, a.findViewById(R.id.layout_solutions).getVisibility());
		// BOARD gives 158 words; the count shows the list appeared with no ad step in between.
		assertEquals(158, ((ListView) a.findViewById(R.id.lv_solutions)).getAdapter().getCount());
	}

	@Test
	public void solvesInARowShowResultsAtOnceWhileAdPrefsCountRequests() {
		// two requests left from an earlier run
		adPrefs.edit().putInt("req_since_last", 2).commit();
		SearchMainActivity a = SolveBoardTest.launch();
		assertEquals(View.VISIBLE, a.adView.getVisibility());
		assertNotNull(a.adManager.adView);
		SolveBoardTest.type(a, SolveBoardTest.BOARD);
		// the ad service never has an ad ready, so no request is ever answered with one
		for (int count = 3; count <= 8; ++count) {
			solveAndSeeResults(a);
			assertEquals(count, adPrefs.getInt("req_since_last", -1));
		}
		// No ad is ever displayed, so the display count is never written.
		assertFalse(adPrefs.contains("displayed_count"));
	}

	@Test
	public void adFreeUserGetsNoBannerAndNoAdStep() {
		PurchasePrefs.setAdFreePurchased(true);
		SearchMainActivity a = SolveBoardTest.launch();
		assertEquals(View.GONE, a.adView.getVisibility());
		assertNull(a.adManager.adView);
		SolveBoardTest.type(a, SolveBoardTest.BOARD);
		for (int i = 0; i < 6; ++i)
			solveAndSeeResults(a);
		// An ad-free user leaves the ad prefs untouched.
		assertTrue(adPrefs.getAll().isEmpty());
	}

	@Test
	public void adFreeBoughtWhileTheBoardScreenIsOpenTakesItsAdsOffOnReturn() {
		// Built directly rather than through launch, so the controller can pause and resume it.
		ActivityController<SearchMainActivity> c = Robolectric.buildActivity(SearchMainActivity.class).setup();
		SearchMainActivity a = c.get();
		SolveBoardTest.type(a, SolveBoardTest.BOARD);
		solveAndSeeResults(a);
		assertEquals(1, adPrefs.getInt("req_since_last", -1));
		c.pause();// to the upgrade screen, where the store verifies the purchase
		PurchasePrefs.setAdFreePurchased(true);
		c.resume();
		assertEquals(View.GONE, a.adView.getVisibility());
		solveAndSeeResults(a);
		// After the purchase the count stays at 1, so no ad request was made.
		assertEquals(1, adPrefs.getInt("req_since_last", -1));
	}
}
