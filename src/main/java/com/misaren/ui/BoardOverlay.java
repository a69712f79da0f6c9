package com.misaren.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misaren.scramblehelp.HUDService;
import com.misaren.scramblehelp.R;
import com.misaren.scramblehelp.ScrambleApplication;
import com.misaren.scramblehelp.SearchActivity;
import com.misaren.scramblehelp.SearchMainActivity;
import com.misaren.scramblehelp.SearchPopupActivity;
import com.misaren.wordsolver.Cell;
import com.misaren.wordsolver.Word;
import com.misaren.wordsolver.WordSolver;

import java.util.Random;

/**
 * The bar across the top of the game. With results it shows one word at a time between the
 * previous and next buttons, followed by the random and close buttons; while the board is typed
 * over the game it shows the 16 tiles typed so far.
 */
public final class BoardOverlay extends FrameLayout {
	/**
	 * One bar serves every show; it is built with the first context passed in and reused after
	 * that.
	 */
	private static BoardOverlay instance;
	private final WindowManager.LayoutParams layoutParams;
	private final int screenWidth;
	private final int buttonWidth;
	/** The height of the app's screen that the trace is placed from. */
	private int height;
	private final Random random = new Random();

	final LinearLayout wordRow;
	final TextView wordView;
	final Button prevButton;
	final Button nextButton;
	final Button randomButton;
	final Button closeButton;
	int wordIndex;

	private final LinearLayout tileRow;
	private final TileView[] tiles = new TileView[16];
	private int selectedIndex;

	private BoardOverlay(final Context context) {
		super(context);
		final float density = context.getResources().getDisplayMetrics().density;
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		// Each results button is 48 dp wide, so 96 px at a density of 2.
		buttonWidth = (int) (48 * density);
		setBackgroundColor(0xcc000000);

		final OnClickListener listener = new BarClickListener(this);
		wordRow = new LinearLayout(context);
		prevButton = addButton(listener, "Prev");
		wordView = new TextView(context);
		wordView.setGravity(Gravity.CENTER);
		wordView.setTextColor(0xffffffff);
		// Zero width with weight 1 gives the word all the width the four fixed-width buttons
		// leave.
		wordRow.addView(wordView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		nextButton = addButton(listener, "Next");
		randomButton = addButton(listener, "Random");
		closeButton = addButton(listener, "Close");
		addView(wordRow);

		// Square tiles, a sixteenth of the width each, centred in the bar.
		tileRow = new LinearLayout(context);
		tileRow.setGravity(Gravity.CENTER_VERTICAL);
		for (int i = 0; i < 16; i++) {
			// Tiles fill row by row, so tile 5 is row 1, column 1.
			tiles[i] = new TileView(context, i / 4, i % 4, density, false);
			tiles[i].setLetter('_');
			tiles[i].setTileType((byte) 11);
			// Each tile is as tall as a sixteenth of the width, so on a 1080 px screen tiles are
			// 67 px high and square.
			tileRow.addView(tiles[i], new LinearLayout.LayoutParams(0, screenWidth / 16, 1));
		}
		tiles[0].select();
		addView(tileRow);

		// The height is 0 until show sets it. Not being focusable, the bar takes no key input;
		// keys arrive through handleKey.
		layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, 0,
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, PixelFormat.TRANSLUCENT);
		layoutParams.gravity = Gravity.TOP;
	}

	private Button addButton(final OnClickListener listener, final String text) {
		final Button button = new Button(getContext());
		button.setText(text);
		button.setTextColor(0xffffffff);
		button.setBackgroundResource(R.drawable.padded_flat_green_button);
		button.setPadding(0, 0, 0, 0);
		button.setOnClickListener(listener);
		wordRow.addView(button, new LinearLayout.LayoutParams(buttonWidth, LayoutParams.MATCH_PARENT));
		return button;
	}

	/**
	 * Shows the bar, a tenth of the screen's height, with either row.
	 */
	private static void show(final Context context, final WindowManager wm, final int height, final boolean results) {
		// A later context is ignored once the bar exists.
		if (instance == null)
			instance = new BoardOverlay(context);
		instance.height = height;
		// A 1920 px height gives a 192 px bar and a word text size of 57.6 px.
		instance.layoutParams.height = height / 10;
		instance.wordRow.setVisibility(results ? VISIBLE : GONE);
		instance.tileRow.setVisibility(results ? GONE : VISIBLE);
		final float textSize = height / 10 * 0.3f;
		instance.wordView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		// Capped so that the longest label, "Random" (4.3 text sizes wide in capitals), keeps to one
		// line in its button.
		final float buttonTextSize = Math.min(textSize * 0.8f, instance.buttonWidth / 4.5f);
		// With 96 px buttons the cap of 21.3 px wins over 0.8 × 57.6 = 46 px.
		for (final Button button : new Button[] { instance.prevButton, instance.nextButton, instance.randomButton, instance.closeButton })
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
		// Removing first lets show be called while the bar is already up; adding an attached view
		// again would throw.
		hide(wm);
		wm.addView(instance, instance.layoutParams);
	}

	/**
	 * Shows the bar with the first result, and its trace.
	 */
	public static void showResults(final Context context, final WindowManager wm, final int height) {
		show(context, wm, height, true);
		// New results: none of them has been shown yet.
		ScrambleApplication.session.reset();
		// Requires at least one solution, since index 0 is read.
		instance.showWord(0);
	}

	/**
	 * Shows the bar with the tiles typed so far.
	 */
	public static void showTiles(final Context context, final WindowManager wm, final int height) {
		show(context, wm, height, false);
	}

	/**
	 * Shows result {@code index} (Q as QU, with its points), marks it as shown in this session and
	 * moves the trace to it.
	 */
	void showWord(final int index) {
		wordIndex = index;
		final Word w = WordSolver.solutions.get(index);
		// "QIT" reads "QUIT", and a score of 1 takes the singular "point".
		wordView.setText(new String(w.letters).replaceAll("Q", "QU") + "\n" + w.score + (w.score == 1 ? " point" : " points"));
		ScrambleApplication.session.markShown(index);
		TraceOverlayView.showWord(getContext(), index, height);
	}

	/**
	 * Shows a random result that this session has not shown yet; does nothing once all were shown.
	 */
	void showRandomWord() {
		final int count = WordSolver.solutions.size();
		// The loop below ends only because at least one index is still unshown; it redraws until
		// it finds one.
		if (ScrambleApplication.session.shownCount() < count) {
			int index;
			do
				index = random.nextInt(count);
			while (ScrambleApplication.session.isShown(index));
			showWord(index);
		}
	}

	public static void hide(final WindowManager wm) {
		// removeView throws when the view isn't attached, and that is ignored.
		if (instance != null)
			try {
				wm.removeView(instance);
			} catch (final Exception e) {
			}
	}

	public static int getBarTop() {
		// Requires that the bar has been shown, since instance is null until then.
		return instance.layoutParams.y;
	}

	public static int getBarHeight() {
		return instance.layoutParams.height;
	}

	/**
	 * The screen x of the centre of a results button: 0 previous, 1 next, 2 random, 3 close.
	 */
	public static int getButtonX(final int button) {
		final int w = instance.buttonWidth;
		// With 96 px buttons on a 1080 px screen: previous 48, next 840, random 936, close 1032.
		return button == 0 ? w / 2 : instance.screenWidth - (4 - button) * w + w / 2;
	}

	/**
	 * Types on the bar's tiles with the HUD keyboard's codes, as KeyboardActionHandler does on the
	 * board: 7 to 11 set the selected tile's type, 67 deletes, and any other code but -1 is a
	 * letter. Typing the 16th tile completes the board.
	 */
	public static void handleKey(final int primaryCode) {
		// Requires that the bar has been shown at least once.
		final BoardOverlay bar = instance;
		final int selected = bar.selectedIndex;
		// Solve has nothing to do here: the board is solved in the app once it is complete.
		if (primaryCode == -1)
			return;
		if (primaryCode >= 7 && primaryCode <= 11) {
			bar.tiles[selected].setTileType((byte) primaryCode);
		} else if (primaryCode == 67) {
			// Deleting clears the current tile if it has a letter or is the first; on a blank tile
			// 5 it clears tile 4 and selects it.
			if (selected == 0 || bar.tiles[selected].tile.letter != '_')
				bar.tiles[selected].setLetter('_');
			else {
				bar.tiles[selected - 1].setLetter('_');
				bar.select(selected - 1);
			}
		} else {
			// Key codes map to lower case, for example KEYCODE_A (29) gives 'a', which setLetter
			// then upper-cases.
			bar.tiles[selected].setLetter((char) new KeyEvent(KeyEvent.ACTION_DOWN, primaryCode).getUnicodeChar());
			// Index 15 is the last tile; advancing past it would leave the array.
			if (selected == 15)
				bar.completeBoard();
			else
				bar.select(selected + 1);
		}
	}

	private void select(final int index) {
		// Deselecting the old tile first keeps exactly one tile highlighted.
		tiles[selectedIndex].deselect();
		selectedIndex = index;
		tiles[index].select();
	}

	/**
	 * Saves the typed board as SearchPopupActivity restores it, clears the bar for the next board,
	 * removes the windows over the game and opens the in-game screen with its "Board complete" notice.
	 */
	private void completeBoard() {
		final Context context = getContext();
		final Cell[] cells = new Cell[16];
		for (int i = 0; i < 16; i++)
			cells[i] = tiles[i].tile;
		// cells holds the tiles' own Cell objects rather than copies, so the board is saved before
		// the loop below blanks them.
		SearchActivity.saveBoard(context, cells);
		for (final TileView t : tiles) {
			t.setLetter('_');
			t.setTileType((byte) 11);
		}
		select(0);
		// Both flags are set before the activity starts, so it can read them when it opens.
		SearchPopupActivity.boardCompleted = true;
		SearchMainActivity.restoreBoard = true;

		// The overlays come off before the activity opens, so it is not covered.
		HUDService.hideOverlays((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
		final Intent intent = new Intent(context, SearchPopupActivity.class);
		// NEW_TASK is needed when starting an activity from a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
		context.startActivity(intent);
	}
}
