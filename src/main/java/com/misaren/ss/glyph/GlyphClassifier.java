package com.misaren.ss.glyph;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Names the letter in a trimmed glyph, choosing among the letters of one of GridReader's shape
 * groups (0-6). Each group's letters and hyperplanes are read once from glyphs.txt beside this
 * class; tools/glyphs makes that file from the capital letters of a font.
 */
public final class GlyphClassifier {
	private static String[] groupLetters;
	private static HyperplaneClassifier[] classifiers;

	/**
	 * Glyph pixels that are true are dark, indexed [y][x]. Returns the lower case letter.
	 */
	public static char classify(boolean[][] glyph, int group) {
		load();
		// group must be 0 to 6. The classifier's answer indexes that group's letter line.
		return groupLetters[group].charAt(classifiers[group].classify(features(glyph)));
	}

	/**
	 * The 10 by 14 resampled grid, column by column: 1 for dark and -1 for light.
	 */
	private static double[] features(boolean[][] glyph) {
		boolean[][] grid = GridResampler.resample(glyph);
		double[] input = new double[140];
		for (int x = 0; x < 10; x++)
			for (int y = 0; y < 14; y++)
				input[x * 14 + y] = grid[x][y] ? 1.0D : -1.0D;
		return input;
	}

	/**
	 * The file holds, for each group in order, a line with its letters (empty for a group that no
	 * letter reaches) and then a line for each letter with its 141 weights, in thousandths.
	 */
	private static synchronized void load() {
		// Loading happens once; later calls return at once.
		if (classifiers != null)
			return;
		String[] letters = new String[7];
		HyperplaneClassifier[] groups = new HyperplaneClassifier[7];
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					GlyphClassifier.class.getResourceAsStream("glyphs.txt"), "US-ASCII"));
			for (int group = 0; group < 7; group++) {
				letters[group] = reader.readLine();
				// There are 141 weights per letter, one more than the 140 features.
				double[] weights = new double[letters[group].length() * 141];
				for (int i = 0; i < weights.length; i += 141) {
					// Values are separated by single spaces.
					String[] values = reader.readLine().split(" ");
					for (int j = 0; j < 141; j++)
						weights[i + j] = Integer.parseInt(values[j]) / 1000.0D;
				}
				groups[group] = new HyperplaneClassifier(letters[group].length(), weights);
			}
			reader.close();
		} catch (IOException e) {
			// A read failure is rethrown unchecked and nothing is kept, so the next call tries
			// again.
			throw new RuntimeException(e);
		}
		// Both fields are set only after every group has loaded, so a failed load leaves them
		// null.
		groupLetters = letters;
		classifiers = groups;
	}
}
