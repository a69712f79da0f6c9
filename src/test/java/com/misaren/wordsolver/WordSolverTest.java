package com.misaren.wordsolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WordSolverTest {
	@Before
	public void loadDictionary() {
		// Loads only while the static trie is empty, so the tests share one load.
		if (!DictionaryTrie.loaded)
			new DictionaryLoader(RuntimeEnvironment.getApplication()).run();
	}

	private static boolean word(String w) { return DictionaryTrie.isWord(w.toCharArray()); }

	private static boolean prefix(String w) { return DictionaryTrie.isPrefix(w.toCharArray()); }

	@Test
	public void dictionaryHoldsFoldedWordsOfTwoToSixteenTiles() {
		assertTrue(DictionaryTrie.loaded);
		assertTrue(word("CAT") && word("ZEBRA") && word("AT"));
		// "quit" is stored as Q-I-T; a q without its u ("qat") is left out, though QAT starts "quatrain"
		assertTrue(word("QIT") && word("SQIRT"));
		assertFalse(word("QUIT") || prefix("QU"));
		assertTrue(prefix("QAT") && !word("QAT"));
		// single letters, names (capitalised in the list) and words over 16 tiles are left out
		assertFalse(word("A") || word("AARON"));
		assertTrue(prefix("A") && word("ANESTHESIOLOGIST") && word("COUNTERBALANCING"));
		assertFalse(word("ANESTHESIOLOGISTS"));
		// a prefix of words is not a word itself, and an absent prefix stops both walks
		assertTrue(prefix("ZEBR"));
		assertFalse(word("ZEBR") || prefix("ZZQX") || word("ZZQX"));
	}

	private static Cell[] grid(String letters) {
		Cell[] cells = new Cell[16];
		for (int i = 0; i < 16; ++i) {
			// as TileView makes them: Cell(row, column)
			cells[i] = new Cell(i / 4, i % 4);
			cells[i].letter = letters.charAt(i);
			// 11 is a plain tile, the bonus the screenshot import gives colour code 0.
			cells[i].bonus = 11;
		}
		return cells;
	}

	private static String solve(Cell[] cells, int minLength, int maxLength, int minScore, int maxScore) {
		// These are statics that persist between calls, so every solve sets all four.
		WordSolver.minLength = minLength;
		WordSolver.maxLength = maxLength;
		WordSolver.minScore = minScore;
		WordSolver.maxScore = maxScore;
		WordSolver.solve(cells);
		String found = "";
		for (Word w : WordSolver.solutions)
			found += " " + new String(w.letters) + w.score;
		return found.trim();
	}

	@Test
	public void solverFollowsAdjacencyUsesCellsOnceAndKeepsBestPath() {
		// C A J O
		// A T J Q
		// J J J I
		// J J J T
		Cell[] cells = grid("CAJOATJQJJJIJJJT");
		// the A met second from C doubles its letter: CAT and ACT keep that path's 7 points
		cells[4].bonus = 7;
		// sorted by score, then shorter first, ties as found; OAT, TACO and COT would need row 0's
		// end to touch row 1's start (or C to touch O), TAT the one T twice
		assertEquals("QIT12 CAT7 ACT7 CA1 CT1 AT1 IT1 TI1", solve(cells, 2, 16, 1, Integer.MAX_VALUE));
		// ranges filter by length and by each path's own score
		assertEquals("QIT12 CAT7 ACT7", solve(cells, 3, 16, 1, Integer.MAX_VALUE));
		// Minimum and maximum length 2 keep only the two-letter words.
		assertEquals("CA1 CT1 AT1 IT1 TI1", solve(cells, 2, 2, 1, Integer.MAX_VALUE));
		// With 7 over the cap, CAT and ACT come through the plain A at cells[1] for 6, and QIT12
		// drops out.
		assertEquals("CAT6 ACT6", solve(cells, 3, 16, 1, 6));
		// No word in this grid reaches four letters.
		assertEquals("", solve(cells, 4, 16, 1, Integer.MAX_VALUE));
	}
}
