package com.misaren.ss.glyph;

/**
 * Stands in for the app's GlyphClassifier while GlyphDataGenerator runs: it records the glyph and
 * group that GridReader hands over instead of naming a letter.
 */
public final class GlyphClassifier {
	static boolean[][] glyph;
	/**
	 * Stays -1 until classify runs, so callers reset it before each read.
	 */
	static int group = -1;

	public static char classify(boolean[][] trimmed, int shapeGroup) {
		glyph = trimmed;
		group = shapeGroup;
		return '#';
	}
}
