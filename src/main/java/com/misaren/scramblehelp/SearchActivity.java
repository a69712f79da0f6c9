package com.misaren.scramblehelp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.misaren.billing.BillingActivity;
import com.misaren.billing.PurchasePrefs;
import com.misaren.screenshot.ScreenshotAnalyzerActivity;
import com.misaren.ui.ScrambleTileGridLayout;
import com.misaren.ui.TileView;
import com.misaren.wordsolver.Cell;
import com.mobclix.android.sdk.MobclixAdView;

import org.json.JSONArray;

/**
 * The board screen shared by the standard and in-game modes: a 4x4 board typed with an on-screen
 * keyboard, a settings panel for the word ranges, and the solve step.
 */
public abstract class SearchActivity extends Activity {
	/***Public Static Fields***/
	// Set by the screenshot scanner; the next resume fills the board from them once.
	public static boolean fromScreenshot = false;
	public static char[][] screenshotLetters;// [row][column]
	public static byte[][] screenshotColors;// scanner colour codes, 0 plain to 4 yellow
	/** Tile type for each scanner colour code: plain, blue, red, green, yellow. */
	private static final byte[] tileTypeForColor = { 11, 7, 8, 9, 10 };
	/***Package Non-Static Fields***/
	ScrambleTileGridLayout board;
	/**
	 * This starts at 0 so the first selectTile can deselect a tile that exists.
	 */
	int selectedIndex = 0;
	View contentLayout;
	final ButtonClickListener clickListener = new ButtonClickListener(this);
	MobclixAdView adView;
	AdManager adManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		contentLayout = findViewById(R.id.layout_content);

		// tile i sits at row i/4, column i%4; the dark scheme lets the game show through in popup mode
		board = (ScrambleTileGridLayout) findViewById(R.id.board);
		final float scale = getResources().getDisplayMetrics().density;
		final BoardTouchListener touchListener = new BoardTouchListener(this);
		// Exactly 16 tiles are added in index order. Every later getChildAt(i) relies on that
		// order.
		for (int i = 0; i < 16; ++i) {
			TileView tile = new TileView(this, i / 4, i % 4, scale, isPopupMode());
			tile.setLetter('_');
			// 11 is the plain tile type, the same as tileTypeForColor[0].
			tile.setTileType((byte) 11);
			tile.setOnTouchListener(touchListener);
			board.addView(tile);
		}
		// All 16 tiles must be added before this, since it deselects selectedIndex first.
		selectTile(0);

		KeyboardView keyboard = (KeyboardView) findViewById(R.id.keyboard);
		keyboard.setKeyboard(new Keyboard(this, R.xml.kbd));
		keyboard.setPreviewEnabled(false);
		keyboard.setOnKeyboardActionListener(new KeyboardActionHandler(this));

		final int[] buttons = { R.id.btn_done, R.id.btn_hide_settings, R.id.btn_email, R.id.btn_rate_app,
				R.id.btn_clear, R.id.btn_solve, R.id.btn_settings, R.id.btn_help, R.id.btn_word_length,
				R.id.btn_word_points };
		for (int id : buttons)
			findViewById(id).setOnClickListener(clickListener);

		// Ads are shown unless the ad-free upgrade is owned.
		final boolean adsEnabled = !PurchasePrefs.isAdFree();
		// The manager is made even with ads off, because solve always goes through showAd.
		adManager = new AdManager(this, adsEnabled);
		adView = (MobclixAdView) findViewById(R.id.ad_view);
		if (adsEnabled)
			adView.addMobclixAdViewListener(new BannerAdListener(this));
		else
			adView.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The ad-free upgrade bought while this screen was open takes its ads off on return.
		if (BillingActivity.adsDisabled) {
			adView.setVisibility(View.GONE);
			// The old manager is released before it is replaced, so onDestroy releases only the
			// new one.
			adManager.release();
			// This runs on every resume while adsDisabled stays true, each time with a fresh
			// manager.
			adManager = new AdManager(this, false);
		}
		if (fromScreenshot) {
			// The flag is cleared first, so each scan fills the board only once.
			fromScreenshot = false;
			for (int i = 0; i < 16; ++i) {
				TileView tile = (TileView) board.getChildAt(i);
				// The scanner arrays are [row][column] and tile i is row i/4, column i%4, so tile
				// 6 reads [1][2].
				setTileLetter(tile, screenshotLetters[i / 4][i % 4]);
				// Colour codes must be 0 to 4 to index tileTypeForColor.
				setTileType(tile, tileTypeForColor[screenshotColors[i / 4][i % 4]]);
			}
			selectTile(0);
		}
	}

	@Override
	protected void onDestroy() {
		// adManager is never null here, because onCreate always sets it.
		adManager.release();
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, 1, Menu.NONE, "In-Game Mode");
		menu.add(Menu.NONE, 2, Menu.NONE, "Import Screenshot");
		menu.add(Menu.NONE, 3, Menu.NONE, "Remove Ads");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Ids 1 to 3 are the items added in onCreateOptionsMenu.
		switch (item.getItemId()) {
		case 1:
			showInGameModeDialog();
			return true;
		case 2:
			Intent screenshot = new Intent(getApplicationContext(), ScreenshotAnalyzerActivity.class);
			// "trans" tells the scanner whether it was opened from the popup screen.
			screenshot.putExtra("trans", isPopupMode());
			startActivity(screenshot);
			return true;
		case 3:
			Intent billing = new Intent(getApplicationContext(), BillingActivity.class);
			billing.setAction("a");
			startActivity(billing);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Whether we're in the popup-activity - different headings and background necessary
	 */
	protected abstract boolean isPopupMode();

	/**
	 * Shows the words that the last solve found.
	 */
	protected abstract void showResults();

	/**
	 * The in-game screen is only reached while in-game mode is on.
	 */
	final boolean isQuickMode() { return isPopupMode(); }

	static void setTileLetter(TileView tile, char letter) { tile.setLetter(letter); }

	static void setTileType(TileView tile, byte type) { tile.setTileType(type); }

	final void selectTile(int index) {
		((TileView) board.getChildAt(selectedIndex)).deselect();
		selectedIndex = index;
		((TileView) board.getChildAt(index)).select();
	}

	/**
	 * This returns the board to its state after onCreate: '_' letters, plain type 11, first tile
	 * selected.
	 */
	final void clear() {
		for (int i = 0; i < 16; ++i) {
			TileView tile = (TileView) board.getChildAt(i);
			setTileLetter(tile, '_');
			setTileType(tile, (byte) 11);
		}
		selectTile(0);
	}

	/**
	 * Gathers the board's cells and solves them once the ad step is over.
	 */
	final void solve() {
		closePanels();
		// The cells are gathered before the ad step starts and go with the handler.
		adManager.showAd(this, new SearchResultsHandler(this, cells()));
	}

	private Cell[] cells() {
		Cell[] cells = new Cell[16];
		for (int i = 0; i < 16; ++i)
			cells[i] = ((TileView) board.getChildAt(i)).tile;
		return cells;
	}

	final void showNoResultsMessage(String msg) {
		findViewById(R.id.layout_solutions).setVisibility(View.VISIBLE);
		// The list is hidden so only the message shows.
		findViewById(R.id.lv_solutions).setVisibility(View.GONE);
		TextView tv = (TextView) findViewById(R.id.tv_no_solutions);
		tv.setText(msg);
		tv.setVisibility(View.VISIBLE);
	}

	final void saveBoard() {
		saveBoard(this, cells());
	}

	/**
	 * Saves a board as the JSON array that SearchPopupActivity restores: letter and tile type for
	 * each tile.
	 */
	public static void saveBoard(Context context, Cell[] cells) {
		JSONArray ja = new JSONArray();
		for (Cell cell : cells) {
			// There are two entries per tile, letter code then bonus, so 16 tiles give 32 entries.
			ja.put((int) cell.letter);
			ja.put((int) cell.bonus);
		}
		// commit writes before returning, so the board is stored before the app leaves for the
		// game.
		context.getSharedPreferences("com.misaren.scramblehelp", MODE_PRIVATE).edit().putString("board", ja.toString()).commit();
	}

	/**
	 * Shows the in-game notification and leaves the app so the game can be played.
	 */
	final void switchToInGame() {
		// The board is saved before leaving, so the in-game screen can restore it.
		saveBoard();
		NotificationHelper.showNotification(getApplicationContext(), true,
				findViewById(R.id.layout_search_activity).getMeasuredHeight());
		// Passing true moves the task back even when this is not its root activity.
		moveTaskToBack(true);
	}

	final void closePanels() {
		findViewById(R.id.layout_settings).setVisibility(View.GONE);
		findViewById(R.id.btn_hide_settings).setVisibility(View.GONE);
	}

	final void showHelp(byte page) {
		new HelpDialog(this, page).show();
	}

	final void sendReportEmail() {
		final Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("text/plain");
		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Scramble Help Feedback");
		try {
			startActivity(Intent.createChooser(emailIntent, "Send mail..."));
		} catch (ActivityNotFoundException e) {
			Toast.makeText(getApplicationContext(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Word length range, 2 to 16 letters.
	 */
	final void showLengthDialog(int min, int max) {
		// There are 15 entries, "2" to "16", where entry i is length i + 2.
		String[] lengths = new String[15];
		for (int i = 0; i < 15; ++i)
			lengths[i] = String.valueOf(i + 2);
		View v = getLayoutInflater().inflate(R.layout.range_dialog, null);
		// A length of 5 selects entry 3.
		Spinner minSpinner = rangeSpinner(v, R.id.sp_min, lengths, min - 2);
		Spinner maxSpinner = rangeSpinner(v, R.id.sp_max, lengths, max - 2);
		new AlertDialog.Builder(this).setTitle("Word Length (min, max)").setView(v)
			.setPositiveButton("Ok", new MinLengthListener(this, minSpinner, maxSpinner))
			.setNegativeButton("Cancel", null).show();
	}

	/**
	 * Points range; the first max entry means no upper limit.
	 */
	final void showPointsDialog(int min, int max) {
		String[] minValues = getResources().getStringArray(R.array.min_points);
		String[] maxValues = getResources().getStringArray(R.array.max_points);
		View v = getLayoutInflater().inflate(R.layout.range_dialog, null);
		Spinner minSpinner = rangeSpinner(v, R.id.sp_min, minValues, indexOf(minValues, min));
		Spinner maxSpinner = rangeSpinner(v, R.id.sp_max, maxValues,
				max == Integer.MAX_VALUE ? 0 : indexOf(maxValues, max));
		new AlertDialog.Builder(this).setTitle("Word Points (min, max)").setView(v)
			.setPositiveButton("Ok", new PointsRangeListener(this, minValues, minSpinner, maxSpinner, maxValues))
			.setNegativeButton("Cancel", null).show();
	}

	/**
	 * Fills a spinner of the range dialog and selects the given position.
	 */
	private Spinner rangeSpinner(View parent, int id, String[] values, int selection) {
		Spinner spinner = (Spinner) parent.findViewById(id);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, values);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setSelection(selection);
		return spinner;
	}

	private static int indexOf(String[] values, int value) {
		for (int i = 0; i < values.length; ++i)
			if (values[i].equals(String.valueOf(value)))
				return i;
		// A value that is not in the list selects the first entry.
		return 0;
	}

	/**
	 * Picks how the board is entered in in-game mode: in this app, or with the keyboard over the
	 * game.
	 */
	private void showInGameModeDialog() {
		RadioGroup group = new RadioGroup(this);
		RadioButton appButton = new RadioButton(this);
		appButton.setText("Enter the board in this app");
		RadioButton overlayButton = new RadioButton(this);
		overlayButton.setText("Enter the board over the game");
		// The buttons are added before check, because RadioGroup gives a child without an id its
		// own id when it is added, and check needs that id.
		group.addView(appButton);
		group.addView(overlayButton);
		// The current mode is checked in advance.
		group.check((NotificationHelper.hudMode ? overlayButton : appButton).getId());
		// The listener gets the mode as it was when the dialog opened.
		new AlertDialog.Builder(this).setTitle("In-Game Mode").setView(group)
			.setPositiveButton("Ok", new OverlayToggleListener(this, overlayButton, NotificationHelper.hudMode))
			.setNegativeButton("Cancel", null).show();
	}
}
