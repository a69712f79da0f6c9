/*
 * Checks the main screen's solver end to end through static helpers. launch dismisses the
 * first-launch change log, and type and press tap the on-screen keyboard by key label. The first
 * test compares every listed word and score with a brute-force walk of the board for each word in
 * the system word list, then samples the drawn path of the top row. The second test sets
 * WordSolver's static length and score limits so that no word qualifies, and checks each message.
 */
package com.misaren.scramblehelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.misaren.ui.MoveDrawable;
import com.misaren.wordsolver.Cell;
import com.misaren.wordsolver.DictionaryTrie;
import com.misaren.wordsolver.Word;
import com.misaren.wordsolver.WordSolver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SolveBoardTest {
	// Q I T E
	// S R A N
	// L O P D
	// M E C K
	static final String BOARD = "QITESRANLOPDMECK";

	static SearchMainActivity launch() {
		SearchMainActivity a = Robolectric.buildActivity(SearchMainActivity.class).setup().get();
		// the change log of a first launch covers the board until dismissed
		a.changelogView.findViewById(R.id.btn_dismiss).performClick();
		return a;
	}

	/** Taps a key of the on-screen keyboard by its label. */
	static void press(SearchActivity a, String label) {
		KeyboardView kv = (KeyboardView) a.findViewById(R.id.keyboard);
		for (Keyboard.Key k : kv.getKeyboard().getKeys())
			if (label.contentEquals(k.label)) {
				// No padding is added here. After the up event the main looper is idled, so the
				// key's posted work runs before the next press.
				float x = k.x + k.width / 2f, y = k.y + k.height / 2f;
				kv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
				kv.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		fail("no key " + label);
	}

	static void touchTile(SearchActivity a, int index) {
		// A down event at (1,1), inside the tile, selects it, so typing continues from that tile.
		a.board.getChildAt(index).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	static void type(SearchActivity a, String letters) {
		// Typing always starts at tile 0, so a 16-letter string fills the whole board.
		touchTile(a, 0);
		for (int i = 0; i < letters.length(); ++i)
			press(a, letters.substring(i, i + 1));
	}

	static void loadDictionary() throws InterruptedException {
		// Starts a load only when none is loaded or running. It then waits up to 600 × 50 ms, 30
		// seconds, and fails if the dictionary is still not loaded.
		if (!DictionaryTrie.loaded && !DictionaryTrie.loading)
			DictionaryTrie.load(RuntimeEnvironment.getApplication());
		for (int i = 0; i < 600 && !DictionaryTrie.loaded; ++i)
			Thread.sleep(50);
		assertTrue(DictionaryTrie.loaded);
	}

	/** The best score of the tiles w on the board, kept under the word as listed. */
	private static void trace(String w, String word, Cell[] board, LinkedList<Cell> path, Map<String, Integer> best) {
		// Depth-first search. path holds the chosen cells newest first, so peekFirst is the
		// previous cell. Each next cell must carry the next letter, be unused, and lie within one
		// row and one column of the previous cell, diagonals included. Each complete path is
		// scored, and best keeps the highest score per word.
		if (path.size() == w.length()) {
			best.merge(word, Word.score(path), Math::max);
			return;
		}
		Cell last = path.peekFirst();
		for (Cell c : board)
			if (c.letter == w.charAt(path.size()) && !path.contains(c) && (last == null
					|| Math.abs(c.row - last.row) <= 1 && Math.abs(c.column - last.column) <= 1)) {
				path.addFirst(c);
				trace(w, word, board, path, best);
				path.removeFirst();
			}
	}

	@Test
	public void typedBoardListsItsDictionaryWordsScoredAndDrawn() throws Exception {
		SearchMainActivity a = launch();
		type(a, BOARD);
		touchTile(a, 2);
		press(a, "DL");
		touchTile(a, 9);
		press(a, "TW");
		touchTile(a, 11);
		press(a, "DW");
		// the first solve loads the dictionary and asks the user to wait
		DictionaryTrie.loaded = false;
		press(a, "Solve");
		assertEquals("Please wait while dictionary finishes loading", ShadowToast.getTextOfLatestToast());
		loadDictionary();
		press(a, "Solve");

		Map<String, Integer> expected = new TreeMap<String, Integer>();
		for (String line : Files.readAllLines(Paths.get("/usr/share/dict/american-english"))) {
			// A Q tile stands for QU, so QUIT is searched as the three tiles QIT. Lines with
			// capitals or other characters, lines with a q not followed by u, and lengths outside
			// 2 to 16 tiles are skipped.
			String w = line.toUpperCase().replace("QU", "Q");
			if (line.matches("[a-z]+") && !line.matches(".*q(?!u).*") && w.length() >= 2 && w.length() <= 16)
				trace(w, line.toUpperCase(), WordSolver.grid, new LinkedList<Cell>(), expected);
		}
		ListView lv = (ListView) a.findViewById(R.id.lv_solutions);
		assertEquals(View.VISIBLE, a.findViewById(R.id.layout_solutions).getVisibility());
		Map<String, Integer> listed = new TreeMap<String, Integer>();
		for (int i = 0; i < lv.getAdapter().getCount(); ++i) {
			Word w = (Word) lv.getAdapter().getItem(i);
			View row = lv.getAdapter().getView(i, null, lv);
			listed.put(((TextView) row.findViewById(R.id.tv_word)).getText().toString(), w.score);
			// Rows must be in non-decreasing compareTo order.
			if (i > 0)
				assertTrue(((Word) lv.getAdapter().getItem(i - 1)).compareTo(w) <= 0);
		}
		// The two maps must be equal: no word missing, no extra word, and every score the same.
		assertEquals(expected, listed);
		// QUIT: Q10 I1 T1 doubled; PATROLS: 12 letter points tripled by the O, +10 for 7 tiles;
		// two tiles: 2 with a double word, 3 with a triple word
		assertEquals(13, (int) listed.get("QUIT"));
		assertEquals(46, (int) listed.get("PATROLS"));
		assertEquals(2, (int) listed.get("AD"));
		assertEquals(3, (int) listed.get("OP"));

		shadowOf(Looper.getMainLooper()).idle();
		View root = a.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/solve-results.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// the top row: TADPOLE (13 letter points, doubled by the D, tripled by the O, +10), its path
		// lit from T (first, end colour) through E, other cells dark
		View row = lv.getChildAt(0);
		assertEquals("TADPOLE", ((TextView) row.findViewById(R.id.tv_word)).getText().toString());
		assertEquals("88 points", ((TextView) row.findViewById(R.id.tv_score)).getText().toString());
		MoveDrawable d = (MoveDrawable) row.findViewById(R.id.move_drawable);
		Bitmap path = Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888);
		d.draw(new Canvas(path));
		// Each cell is a quarter of the drawable's width, and a square of side r around each
		// cell's centre is sampled. For cell 6, column 2 and row 1, the centre is (2q + q/2, q +
		// q/2). The end colour wins over the path colour. TADPOLE gives E at index 2 and + at 6, 8
		// to 11 and 13.
		int q = d.getWidth() / 4, r = d.getWidth() / 10;
		String lit = "";
		for (int i = 0; i < 16; ++i) {
			// the colours around each cell's middle, inside its dot
			char seen = '.';
			for (int x = -r / 2; x <= r / 2; ++x)
				for (int y = -r / 2; y <= r / 2; ++y) {
					int color = path.getPixel(q * (i % 4) + q / 2 + x, q * (i / 4) + q / 2 + y);
					if (color == 0xffe5820d)
						seen = 'E';
					else if (color == 0xffe5ce0d && seen == '.')
						seen = '+';
				}
			lit += seen;
		}
		assertEquals("..E." + "..+." + "++++" + ".+..", lit);

		a.findViewById(R.id.btn_done).performClick();
		// Done hides the solutions layout again.
		assertEquals(View.GONE, a.findViewById(R.id.layout_solutions).getVisibility());
	}

	@Test
	public void rangesThatLeaveNoWordGiveTheirMessage() throws Exception {
		loadDictionary();
		SearchMainActivity a = launch();
		String[] cases = {
				// min and max length, min and max points (0: no limit), message (+: "Please click...");
				// the first on the blank board
				"2 16 1 0 There are no valid words on this board.",
				"2 16 500 500 There are no words with 500 points on this board.+",
				"2 16 500 900 There are no words with between 500 and 900 points on this board.+",
				"2 16 500 0 There are no words with over 500 points on this board.+",
				"12 12 1 0 There are no words with 12 letters on this board.+",
				"9 16 1 0 There are no words with between 9 and 16 letters on this board.+",
				"3 3 500 500 There are no words with 3 letters and a score of 500 points on this board.+",
				"3 5 500 900 There are no words between 3 and 5 letters with scores between 500 and 900 points on this board.+",
				"3 5 500 0 There are no words between 3 and 5 letters with  over 500 points.+" };
		TextView tv = (TextView) a.findViewById(R.id.tv_no_solutions);
		for (String c : cases) {
			// The limit of 5 splits only at the first four spaces, so the message keeps its own
			// spaces. A max score of 0 becomes Integer.MAX_VALUE, and a trailing + becomes the
			// added sentence.
			String[] n = c.split(" ", 5);
			WordSolver.minLength = Integer.parseInt(n[0]);
			WordSolver.maxLength = Integer.parseInt(n[1]);
			WordSolver.minScore = Integer.parseInt(n[2]);
			WordSolver.maxScore = n[3].equals("0") ? Integer.MAX_VALUE : Integer.parseInt(n[3]);
			a.findViewById(R.id.btn_solve).performClick();
			assertEquals(n[4].replace("+", " Please click the gear icon to change your search requirements."),
					tv.getText().toString());
			assertEquals(View.VISIBLE, tv.getVisibility());
			// The identity check holds only for the first case. The board is typed only after that
			// case, so the first case runs on the blank board.
			if (c == cases[0])
				type(a, BOARD);
		}
	}
}
