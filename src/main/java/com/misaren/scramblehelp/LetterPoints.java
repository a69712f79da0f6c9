package com.misaren.scramblehelp;

/**
 * The game's points for each letter, indexed from 'A' (0) to 'Z' (25).
 */
public final class LetterPoints {
	/**
	 * Index with letter - 'A' for a capital letter, so 'Q' gives 10.
	 */
	public static final byte[] points = {
		1, 4, 4, 2, 1, 4, 3, 3, 1, 10, 5, 2, 4, 2, 1, 4, 10, 1, 1, 1, 2, 5, 4, 8, 3, 10 };
}
