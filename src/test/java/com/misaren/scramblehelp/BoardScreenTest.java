/*
 * Drives SearchMainActivity under Robolectric: editing the board with key codes and touches, the
 * settings range dialogs, the change log and help tabs, the tile layouts, the menu items, and the
 * rate and email buttons. key() sends codes through the on-screen KeyboardView. confirm() clicks a
 * dialog's positive button and idles the main looper, so that work posted by the click has run
 * before the assertions. The ranges land in static WordSolver fields and are also saved, so one
 * test checks that the application's onCreate reads them back.
 */
package com.misaren.scramblehelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TabHost;

import com.misaren.ui.ScrambleTileGridLayout;
import com.misaren.ui.ScrambleTileRowLayout;
import com.misaren.ui.TileView;
import com.misaren.wordsolver.WordSolver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BoardScreenTest {
	private static SearchMainActivity start() {
		return Robolectric.buildActivity(SearchMainActivity.class).setup().get();
	}

	private static void key(SearchActivity a, int code) {
		// Codes follow KeyEvent key codes: 29 is A, 45 is Q, 54 is Z and 67 is delete; a value
		// from 7 to 11 sets the selected tile's bonus instead.
		InGameTest.press((KeyboardView) a.findViewById(R.id.keyboard), code);
	}

	private static TileView tile(SearchActivity a, int i) {
		// Tiles are the board's children in index order, row by row, so index 7 is row 1, column
		// 3.
		return (TileView) a.board.getChildAt(i);
	}

	private static void click(SearchActivity a, int id) {
		a.findViewById(id).performClick();
	}

	private static void confirm(Dialog d) {
		((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void typingTouchDeleteAndMultipliersEditTheBoard() {
		SearchMainActivity a = start();
		assertEquals(16, a.board.getChildCount());
		assertEquals(0, a.selectedIndex);
		assertEquals(3, tile(a, 7).tile.row);// tile 7: row 1, column 3 (Cell keeps them swapped)
		assertEquals(1, tile(a, 7).tile.column);

		key(a, 29);// A
		key(a, 45);// Q
		assertEquals('A', tile(a, 0).tile.letter);
		assertEquals('Q', tile(a, 1).tile.letter);
		// Each typed letter moves the selection one tile forward.
		assertEquals(2, a.selectedIndex);

		long now = SystemClock.uptimeMillis();
		// A touch down inside a tile selects it.
		tile(a, 9).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(9, a.selectedIndex);
		key(a, 10);// triple word on the selected tile
		// The bonus keeps the key code itself; a cleared tile has 11.
		assertEquals(10, tile(a, 9).tile.bonus);

		// delete: an empty tile clears the one before and moves back to it
		a.selectTile(2);
		// Tile 2 is empty, so delete clears tile 1 and selects it.
		key(a, 67);
		assertEquals('_', tile(a, 1).tile.letter);
		assertEquals(1, a.selectedIndex);

		// the last tile keeps the selection
		a.selectTile(15);
		// Typing on tile 15 sets its letter but does not move the selection.
		key(a, 54);
		assertEquals('Z', tile(a, 15).tile.letter);
		assertEquals(15, a.selectedIndex);

		click(a, R.id.btn_clear);
		assertEquals('_', tile(a, 0).tile.letter);
		assertEquals(11, tile(a, 9).tile.bonus);
		assertEquals(0, a.selectedIndex);
	}

	@Test
	public void settingsPanelAndRangeDialogsSaveTheirRanges() {
		SearchMainActivity a = start();
		View settings = a.findViewById(R.id.layout_settings);
		click(a, R.id.btn_settings);
		assertEquals(View.VISIBLE, settings.getVisibility());
		click(a, R.id.btn_hide_settings);
		assertEquals(View.GONE, settings.getVisibility());

		click(a, R.id.btn_word_length);
		Dialog d = ShadowDialog.getLatestDialog();
		((Spinner) d.findViewById(R.id.sp_min)).setSelection(3);
		((Spinner) d.findViewById(R.id.sp_max)).setSelection(6);
		confirm(d);
		// Length spinner positions 3 and 6 become 5 and 8, a position plus 2.
		assertEquals(5, WordSolver.minLength);
		assertEquals(8, WordSolver.maxLength);

		// min above max: the toast, and the dialog again with the values given
		click(a, R.id.btn_word_points);
		d = ShadowDialog.getLatestDialog();
		((Spinner) d.findViewById(R.id.sp_min)).setSelection(4);// 20
		((Spinner) d.findViewById(R.id.sp_max)).setSelection(2);// 10
		confirm(d);
		assertEquals("Min points must be less than max points", ShadowToast.getTextOfLatestToast());
		Dialog again = ShadowDialog.getLatestDialog();
		// On a rejected range a new dialog is opened, keeping the positions that were given; the
		// old one is not reshown.
		assertTrue(again != d && again.isShowing());
		assertEquals(4, ((Spinner) again.findViewById(R.id.sp_min)).getSelectedItemPosition());
		assertEquals(2, ((Spinner) again.findViewById(R.id.sp_max)).getSelectedItemPosition());
		((Spinner) again.findViewById(R.id.sp_max)).setSelection(0);// no limit
		confirm(again);
		assertEquals(20, WordSolver.minScore);
		// Points position 0 means no limit and is stored as Integer.MAX_VALUE.
		assertEquals(Integer.MAX_VALUE, WordSolver.maxScore);

		// the saved ranges are read back at the next start
		WordSolver.minLength = 2;
		// minLength was changed in memory just before, so getting 5 back shows the value was read
		// from saved settings.
		RuntimeEnvironment.getApplication().onCreate();
		assertEquals(5, WordSolver.minLength);
		assertEquals(20, WordSolver.minScore);
	}

	@Test
	public void changelogShowsOnceAndHelpHasThreeTabs() {
		SearchMainActivity a = start();
		assertNotNull(a.changelogView);
		a.changelogView.findViewById(R.id.btn_dismiss).performClick();
		assertNull(a.changelogView);
		// The version has already been seen, so a second start shows no change log.
		assertNull(start().changelogView);// same version: no change log

		click(a, R.id.btn_help);
		TabHost tabs = (TabHost) ShadowDialog.getLatestDialog().findViewById(R.id.tab_host);
		for (String tab : new String[] { "Getting\nStarted", "Standard\nMode", "In-Game\nMode" })
			assertNotNull(shadowOf(tabs).getSpecByTag(tab));
		assertEquals(0, tabs.getCurrentTab());
		for (String tab : new String[] { "Getting\nStarted", "Standard\nMode" }) {// a '#' ends a data URL
			// Each page is loaded as data with a base URL and must still end in "</ul>", showing
			// its text arrived whole.
			WebView page = (WebView) shadowOf(shadowOf(tabs).getSpecByTag(tab)).getContentView();
			assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.endsWith("</ul>"));
		}
	}

	@Test
	public void tilesAddedAfterTheFirstLayoutArePlaced() {
		for (ViewGroup group : new ViewGroup[] { new ScrambleTileGridLayout(RuntimeEnvironment.getApplication()),
				new ScrambleTileRowLayout(RuntimeEnvironment.getApplication()) }) {
			View first = new View(group.getContext()), late = new View(group.getContext());
			group.addView(first);
			// Pass 0 lays out the group with one child and then adds a second; pass 1 must measure
			// and place it, with width, to the right of the first.
			for (int pass = 0; pass < 2; pass++) {
				group.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
				group.layout(0, 0, 400, 100);
				if (pass == 0)
					group.addView(late);
			}
			assertTrue(late.getWidth() > 0);
			assertTrue(late.getLeft() >= first.getRight());
		}
	}

	@Test
	public void menuOpensInGameChoiceScreenshotImportAndUpgrade() {
		SearchMainActivity a = start();
		// Menu items 1, 2 and 3 are the in-game choice, screenshot import and the upgrade.
		shadowOf(a).clickMenuItem(1);
		Dialog d = ShadowDialog.getLatestDialog();
		RadioButton overlay = findRadio(d, "Enter the board over the game");
		assertFalse(overlay.isChecked());
		overlay.setChecked(true);
		confirm(d);
		// Choosing the overlay sets hudMode and saves in_game_overlay.
		assertTrue(NotificationHelper.hudMode);
		assertTrue(a.getSharedPreferences("com.misaren.scramblehelp", 0).getBoolean("in_game_overlay", false));

		shadowOf(a).clickMenuItem(2);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals("com.misaren.screenshot.ScreenshotAnalyzerActivity", i.getComponent().getClassName());
		// The default passed here is true, so false shows the extra was set to false.
		assertFalse(i.getBooleanExtra("trans", true));

		shadowOf(a).clickMenuItem(3);
		i = shadowOf(a).getNextStartedActivity();
		assertEquals("com.misaren.billing.BillingActivity", i.getComponent().getClassName());
		// Action "a" opens the ad-free upgrade screen.
		assertEquals("a", i.getAction());
	}

	@Test
	public void rateAppOpensTheStorePageAndEmailWritesToTheDeveloper() {
		SearchMainActivity a = start();
		click(a, R.id.btn_rate_app);
		confirm(ShadowDialog.getLatestDialog());
		// The store page is opened through the application context, so it is read from the
		// application's queue rather than the activity's.
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("market://details?id=com.misaren.scramblehelp", i.getDataString());

		click(a, R.id.btn_email);
		// The send intent is wrapped in a chooser and read from its EXTRA_INTENT.
		Intent mail = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}

	private static RadioButton findRadio(Dialog d, String text) {
		java.util.ArrayList<View> found = new java.util.ArrayList<View>();
		// findViewsWithText matches any view whose text contains the label, ignoring case; the
		// first match is taken.
		d.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return (RadioButton) found.get(0);
	}
}
