/*
 * Drives the in-game mode under Robolectric, starting from the main screen. Switching posts a
 * notification and sends the task to the back. Tapping the notification starts either the popup
 * activity or HUDService, depending on the chosen mode, and solving or typing puts overlay windows
 * over the game. @Before clears each overlay class's static instance, the shared session and the
 * screen flags, because these statics would otherwise carry from one test into the next.
 * Assertions find overlay windows in the shadow window manager and buttons by their text. render
 * writes chosen states to PNGs under target/ by drawing the system-alert windows over a flat fill.
 */
package com.misaren.scramblehelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.misaren.ui.BoardOverlay;
import com.misaren.ui.HelpOverlayView;
import com.misaren.ui.SearchHudView;
import com.misaren.ui.TileView;
import com.misaren.ui.TraceOverlayView;
import com.misaren.ui.TutorialOverlay;
import com.misaren.wordsolver.DictionaryTrie;
import com.misaren.wordsolver.Word;
import com.misaren.wordsolver.WordSolver;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * In-game mode from the app's start: the notification, the popup screen, the results over the
 * game and the keyboard HUD. Overlays are drawn over a plain "game" to PNGs in target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class InGameTest {
	/**
	 * Sixteen letters, one per tile in row order. letters(...) must read back this same string
	 * once a popup shows the board.
	 */
	private static final String BOARD = "CATSHOEPRINDLOVE";
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void newProcess() throws Exception {
		// The overlays are one view each, kept for the process: each test starts as a new process.
		for (Class<?> c : new Class<?>[] { BoardOverlay.class, SearchHudView.class, TraceOverlayView.class, HelpOverlayView.class,
				TutorialOverlay.class }) {
			// Each listed class keeps its one view in a private static field named instance.
			// Nulling it by reflection means no test sees a view left over from an earlier test.
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		// These statics also outlive a test. Resetting them lets the first-time walk-through show
		// again and keeps shown counts and the board-complete, switch-reverted and restore flags
		// from leaking between tests.
		HelpOverlayView.shown = false;
		ScrambleApplication.session.reset();
		SearchPopupActivity.boardCompleted = SearchPopupActivity.switchReverted = SearchMainActivity.restoreBoard = false;
	}

	@Test
	public void inGameButtonShowsTheNotificationAndLeavesTheApp() throws Exception {
		// The switch button posts the notification and moves the task back. The ticker, title and
		// text are read from the notification the shadow NotificationManager recorded.
		ActivityController<SearchMainActivity> c = Robolectric.buildActivity(SearchMainActivity.class).setup();
		c.get().findViewById(R.id.btn_switch_to_in_game).performClick();
		Notification n = notification();
		assertEquals(app.getString(R.string.notification_ticker_text), n.tickerText);
		assertEquals("Scramble Help", n.extras.getCharSequence(Notification.EXTRA_TITLE));
		assertEquals("Select to build your best words!", n.extras.getCharSequence(Notification.EXTRA_TEXT));
		assertTrue(shadowOf(c.get()).isTaskMovedToBack());
		// The inflated content view sits in a frame with no layout params, so render draws it in
		// an 80-pixel strip instead of a full screen.
		FrameLayout shade = new FrameLayout(app);
		shade.addView(Notification.Builder.recoverBuilder(app, n).createContentView().apply(app, shade));
		render("notification", shade);

		// Pausing and resuming the activity is the user coming back to the app, and this must take
		// the notification down again.
		c.pause().resume();// back in the app
		assertNull(notification());
	}

	@Test
	public void notificationOpensThePopupWithTheBoardAndItsSolveGoesOverTheGame() throws Exception {
		SearchPopupActivity popup = popupFromNotification();
		assertEquals(BOARD, letters(popup));
		solve(popup);
		assertTrue(shadowOf(popup).isTaskMovedToBack());
		// Passing -1 matches no tile index, so every tile in the expected preference carries the
		// plain bonus 11.
		assertEquals(app.getSharedPreferences("com.misaren.scramblehelp", 0).getString("board", null), savedBoard(BOARD, -1));
		assertNotNull(window(BoardOverlay.class));
		assertNotNull(window(TraceOverlayView.class));
		click(window(BoardOverlay.class), "Next");
		// the keyboard over the unfinished walk-through takes it off, so nothing blocks
		Robolectric.buildService(HUDService.class, new Intent(app, HUDService.class).setAction("search")).create().startCommand(0, 1);
		assertNull(window(HelpOverlayView.class));
		assertFalse(HUDService.isHideBlocked());
		// a later board typed in the popup: none of its results shown yet, and the walk-through again
		type((KeyboardView) popup.findViewById(R.id.keyboard), "HOUNDBITEGRASPLY");
		popup.findViewById(R.id.btn_solve).performClick();
		// A count of 1 shows that the earlier board's shown words were dropped and only the new
		// board's first result counts.
		assertEquals(1, ScrambleApplication.session.shownCount());
		assertNotNull(window(HelpOverlayView.class));
	}

	@Test
	public void popupCreatedInANewProcessOpensWithTheSavedBoard() throws Exception {
		app.getSharedPreferences("com.misaren.scramblehelp", 0).edit().putString("board", savedBoard(BOARD, 4)).commit();
		SearchPopupActivity popup = Robolectric.buildActivity(SearchPopupActivity.class).setup().get();
		assertEquals(BOARD, letters(popup));
		// Index 4 holds the 8 that savedBoard wrote, so bonuses are restored along with the
		// letters.
		assertEquals(8, ((TileView) popup.board.getChildAt(4)).tile.bonus);
	}

	@Test
	public void overlayShowsOneWordAtATimeWithItsTraceAndTheFirstTimeWalkThrough() throws Exception {
		solve(popupFromNotification());
		View bar = window(BoardOverlay.class);
		// The bar opens on WordSolver.solutions entry 0. The walk-through window shows with it,
		// and while it is up hiding the HUD is blocked.
		assertTrue(shows(bar, 0));
		View help = window(HelpOverlayView.class);
		assertNotNull(help);
		assertTrue(HUDService.isHideBlocked());
		click(bar, "Close");// the walk-through must be finished first
		assertNotNull(window(BoardOverlay.class));
		click(help, "Next");
		click(help, "Next");
		// This render captures the walk-through partway, after two Next clicks.
		render("overlay_walkthrough", null);
		// Five more Next clicks, for steps 2 to 6, come before Done. Done removes the help window,
		// lifts the hide block and stores seen_overlay.
		for (int step = 2; step < 7; step++)
			click(help, "Next");
		click(help, "Done");
		assertNull(window(HelpOverlayView.class));
		assertFalse(HUDService.isHideBlocked());
		assertTrue(app.getSharedPreferences("com.misaren.scramblehelp", 0).getBoolean("seen_overlay", false));

		click(bar, "Next");
		assertTrue(shows(bar, 1));
		click(bar, "Prev");
		assertTrue(shows(bar, 0));
		click(bar, "Random");// a word not shown yet
		// Three words counted: result 0, result 1 and the random pick, which therefore must differ
		// from both.
		assertEquals(3, ScrambleApplication.session.shownCount());
		assertFalse(shows(bar, 0) || shows(bar, 1));
		render("overlay_results", null);
		ArrayList<View> random = new ArrayList<View>();
		bar.findViewsWithText(random, "Random", View.FIND_VIEWS_WITH_TEXT);
		// The Random button's label must fit on a single line.
		assertEquals(1, ((TextView) random.get(0)).getLineCount());
		click(bar, "Close");
		// Closing the bar also removes the trace overlay window.
		assertNull(window(BoardOverlay.class));
		assertNull(window(TraceOverlayView.class));
	}

	@Test
	public void overlayChoiceTypesTheBoardOverTheGameAndOpensThePopupWhenComplete() throws Exception {
		SearchMainActivity main = Robolectric.buildActivity(SearchMainActivity.class).setup().get();
		// Menu item 1 opens the mode dialog. Picking the option that contains "over the game",
		// confirming, then idling the looper makes the next switch point the notification at
		// HUDService rather than the popup.
		shadowOf(main).clickMenuItem(1);
		Dialog d = ShadowDialog.getLatestDialog();
		ArrayList<View> found = new ArrayList<View>();
		d.getWindow().getDecorView().findViewsWithText(found, "over the game", View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.btn_switch_to_in_game).performClick();

		// Passing true asserts that the pending intent is a service intent. The intent it starts
		// carries the search action and the measured height of the search layout.
		Intent search = tapNotification(true);
		assertEquals("search", search.getAction());
		assertEquals(main.findViewById(R.id.layout_search_activity).getMeasuredHeight(), search.getIntExtra("height", -1));
		Robolectric.buildService(HUDService.class, search).create().startCommand(0, 1);
		// Starting the service adds the keyboard HUD and the board overlay as windows.
		View hud = window(SearchHudView.class);
		assertNotNull(window(BoardOverlay.class));
		KeyboardView keys = (KeyboardView) hud.findViewById(R.id.keyboard);
		type(keys, "CATT");
		press(keys, 67);// delete: the empty tile 4 clears tile 3
		type(keys, "S");
		press(keys, 8);// double word on tile 4
		// Trace: CATT, then delete clears index 3, then S gives CATS with the cursor on index 4.
		// Key 8 sets the double word there, and HOEP fills indices 4 to 7, so H carries the bonus.
		type(keys, "HOEP");
		render("hud_typing", null);

		// The help button opens the tutorial window. Its More help button takes that window off
		// and starts an activity with the help action.
		hud.findViewById(R.id.btn_help).performClick();
		View tutorial = window(TutorialOverlay.class);
		render("hud_tutorial", null);
		click(tutorial, "More help");// the door to the in-game help page
		assertNull(window(TutorialOverlay.class));
		Intent help = shadowOf(app).getNextStartedActivity();
		assertEquals("help", help.getAction());
		// The popup built from the help intent opens a dialog with tab 2 selected, and the HUD
		// window is removed while the popup covers the game.
		Robolectric.buildActivity(SearchPopupActivity.class, help).setup();
		assertEquals(2, ((TabHost) ShadowDialog.getLatestDialog().findViewById(R.id.tab_host)).getCurrentTab());
		assertNull(window(SearchHudView.class));// the popup covers the game: its windows come off
		// Switch-to-solve sets switchReverted and starts the popup. The flag is static, so it is
		// cleared by hand.
		hud.findViewById(R.id.btn_switch_to_solve).performClick();
		assertTrue(SearchPopupActivity.switchReverted);
		assertEquals(SearchPopupActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		SearchPopupActivity.switchReverted = false;
		// Hide removes both the HUD window and the board overlay window.
		hud.findViewById(R.id.btn_hide).performClick();
		assertNull(window(SearchHudView.class));
		assertNull(window(BoardOverlay.class));

		// A second tap restarts the service with start id 2. Typing BOARD from index 8 on
		// (RINDLOVE) fills the remaining eight tiles.
		Robolectric.buildService(HUDService.class, tapNotification(true)).create().startCommand(0, 2);
		type(keys, BOARD.substring(8));// the tiles typed so far stay
		// A complete board takes both windows off, saves the board with the double word on index 4
		// and starts the popup.
		assertNull(window(SearchHudView.class));
		assertNull(window(BoardOverlay.class));
		assertEquals(savedBoard(BOARD, 4), app.getSharedPreferences("com.misaren.scramblehelp", 0).getString("board", null));
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(SearchPopupActivity.class.getName(), opened.getComponent().getClassName());
		SearchPopupActivity popup = Robolectric.buildActivity(SearchPopupActivity.class, opened).setup().get();
		// The popup shows the auto-switch notice and restores both the letters and the index-4
		// bonus.
		TextView notice = (TextView) popup.findViewById(R.id.view_auto_switched);
		assertEquals(View.VISIBLE, notice.getVisibility());
		assertEquals("Board complete. Automatically switched to solver.", notice.getText().toString());
		assertEquals(BOARD, letters(popup));
		assertEquals(8, ((TileView) popup.board.getChildAt(4)).tile.bonus);
		render("popup_board_complete", popup.getWindow().getDecorView());
	}

	/** Types the board on the main screen, switches to in-game mode and taps the notification. */
	private SearchPopupActivity popupFromNotification() throws Exception {
		SearchMainActivity main = Robolectric.buildActivity(SearchMainActivity.class).setup().get();
		type((KeyboardView) main.findViewById(R.id.keyboard), BOARD);
		main.findViewById(R.id.btn_switch_to_in_game).performClick();
		// Passing false: in the default mode the notification's pending intent starts the popup
		// activity, not the service.
		return Robolectric.buildActivity(SearchPopupActivity.class, tapNotification(false)).setup().get();
	}

	private Intent tapNotification(boolean service) throws Exception {
		// Asserts the tap's target kind, sends the pending intent, then returns the intent
		// Robolectric recorded as the next started service or activity.
		PendingIntent tap = notification().contentIntent;
		assertEquals(service, shadowOf(tap).isServiceIntent());
		tap.send();
		return service ? shadowOf(app).getNextStartedService() : shadowOf(app).getNextStartedActivity();
	}

	/** Solves as the user does: the first Solve loads the dictionary, the next one solves. */
	private static void solve(SearchActivity a) throws Exception {
		a.findViewById(R.id.btn_solve).performClick();
		// Waits up to 3000 × 10 ms, about 30 seconds, for the background load. When the first
		// click already solved, because the static dictionary was loaded, the task is already at
		// the back and the second click is skipped.
		for (int i = 0; i < 3000 && !DictionaryTrie.loaded; i++)
			Thread.sleep(10);
		if (!shadowOf(a).isTaskMovedToBack())
			a.findViewById(R.id.btn_solve).performClick();
	}

	/**
	 * Maps each capital to a key code counting from 29 for A, so C is 31 and S is 47.
	 */
	private static void type(KeyboardView keys, String letters) {
		for (char ch : letters.toCharArray())
			press(keys, ch - 'A' + 29);
	}

	/** Presses a key with a touch at its centre. */
	static void press(KeyboardView keys, int code) {
		// Every key whose first code matches gets a down event and, 50 ms later, an up event at
		// its centre. Padding is added because key positions are relative to the keyboard's
		// content area, while touch coordinates are relative to the view.
		for (Keyboard.Key k : keys.getKeyboard().getKeys())
			if (k.codes[0] == code) {
				float x = keys.getPaddingLeft() + k.x + k.width / 2f, y = keys.getPaddingTop() + k.y + k.height / 2f;
				long t = SystemClock.uptimeMillis();
				keys.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
				keys.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
			}
	}

	/**
	 * Reads the letter of each of the board's first sixteen child tiles, in child order.
	 */
	private static String letters(SearchActivity a) {
		String s = "";
		for (int i = 0; i < 16; i++)
			s += ((TileView) a.board.getChildAt(i)).tile.letter;
		return s;
	}

	/** The "board" preference for plain tiles, with a double word on tile {@code doubleWord}. */
	private static String savedBoard(String letters, int doubleWord) {
		// Writes a character code and a bonus for each tile, 32 values in all. For BOARD with
		// doubleWord 4 the array starts [67,11,65,11,84,11,83,11,72,8,...].
		JSONArray ja = new JSONArray();
		for (int i = 0; i < 16; i++) {
			ja.put((int) letters.charAt(i));
			ja.put(i == doubleWord ? 8 : 11);
		}
		return ja.toString();
	}

	/** Whether the bar shows result {@code index}, Q as QU with its points. */
	private static boolean shows(View bar, int index) {
		Word w = WordSolver.solutions.get(index);
		ArrayList<View> found = new ArrayList<View>();
		// findViewsWithText matches text that contains the query, ignoring case, so "point" also
		// matches "points". For a word QIT scoring 13 it looks for "QUIT\n13 point".
		bar.findViewsWithText(found, new String(w.letters).replaceAll("Q", "QU") + "\n" + w.score + " point", View.FIND_VIEWS_WITH_TEXT);
		return !found.isEmpty();
	}

	private static void click(View root, String text) {
		// Clicks every Button under root whose text contains the given text. With no match nothing
		// is clicked and the test does not fail.
		ArrayList<View> found = new ArrayList<View>();
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View v : found)
			if (v instanceof Button)
				v.performClick();
	}

	private Notification notification() {
		// Returns the first notification the shadow NotificationManager holds, or null when none
		// is posted.
		List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		return all.isEmpty() ? null : all.get(0);
	}

	private List<View> windows() {
		// Returns the views added through the window manager, as its Robolectric shadow records
		// them.
		return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
	}

	private View window(Class<?> type) {
		// Returns the first window view of the given type, or null when none is attached.
		for (View v : windows())
			if (type.isInstance(v))
				return v;
		return null;
	}

	/** Writes target/NAME.png: the view given, else the overlay windows over a plain game. */
	private void render(String name, View view) throws Exception {
		DisplayMetrics m = app.getResources().getDisplayMetrics();
		List<View> views = view != null ? java.util.Collections.singletonList(view) : windows();
		// A view without layout params is the notification content and gets an 80-pixel strip.
		// Anything else gets a full-screen bitmap.
		Bitmap b = Bitmap.createBitmap(m.widthPixels, view != null && view.getLayoutParams() == null ? 80 : m.heightPixels,
				Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		// The flat fill is the plain game that the overlays are drawn over.
		c.drawColor(0xff5d7f9e);
		for (View v : views) {
			if (view == null && ((WindowManager.LayoutParams) v.getLayoutParams()).type != WindowManager.LayoutParams.TYPE_SYSTEM_ALERT)
				continue;// the app's own windows: the game is in their place
			// A view without params is measured as match-parent width and wrap-content height.
			ViewGroup.LayoutParams p = v.getLayoutParams() != null ? v.getLayoutParams() : new ViewGroup.LayoutParams(-1, -2);
			v.measure(spec(p.width, m.widthPixels), spec(p.height, m.heightPixels));
			v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
			c.save();
			if (p instanceof WindowManager.LayoutParams) {
				WindowManager.LayoutParams w = (WindowManager.LayoutParams) p;
				// A centred window goes in the middle; any other starts at x. A bottom-gravity
				// window sits w.y above the bottom edge; any other sits w.y from the top. For
				// example, a 300-pixel-wide centred view on a 360-pixel screen starts at 30.
				c.translate((w.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL ? (m.widthPixels - v.getMeasuredWidth()) / 2 : w.x,
						(w.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? m.heightPixels - v.getMeasuredHeight() - w.y : w.y);
			}
			v.draw(c);
			c.restore();
		}
		// The path is relative to the working directory, and FileOutputStream does not create a
		// missing target/ directory.
		try (FileOutputStream out = new FileOutputStream(new File("target/" + name + ".png"))) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static int spec(int size, int max) {
		// A size of zero or more is an exact spec. -1 (MATCH_PARENT) is exactly max, and -2
		// (WRAP_CONTENT) is at most max.
		return size >= 0 ? View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
				: View.MeasureSpec.makeMeasureSpec(max, size == -1 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST);
	}
}
