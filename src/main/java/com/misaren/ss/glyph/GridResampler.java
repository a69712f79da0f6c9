package com.misaren.ss.glyph;

import java.lang.reflect.Array;

/**
 * Shrinks a grid indexed [y][x] to 10 by 14, with the result indexed [x][y].
 */
public final class GridResampler {
	private static boolean[][] currentGrid;

	public static boolean[][] resample(boolean[][] grid) {
		currentGrid = grid;
		boolean[][] resampled = (boolean[][]) Array.newInstance(boolean.class, new int[] { 10, 14 });
		double xScale = (double) currentGrid[0].length / resampled.length;
		double yScale = (double) currentGrid.length / resampled[0].length;

		for (int y = 0; y < resampled[0].length; y++) {
			for (int x = 0; x < resampled.length; x++) {
				int startX = (int) (x * xScale);
				int startY = (int) (y * yScale);
				int endX = (int) (startX + xScale);
				int endY = (int) (startY + yScale);

				int white = 0;
				int black = 0;

				// Bounds are inclusive, so neighbouring output cells share their edge samples.
				for (int y1 = startY; y1 <= endY; y1++) {
					if (y1 >= currentGrid.length)
						continue;
					for (int x1 = startX; x1 <= endX; x1++) {
						// cells beyond the right edge count as black
						if (x1 < currentGrid[0].length && currentGrid[y1][x1])
							white++;
						else {
							black++;
						}

					}

				}

				// An output cell is true when more than a third of its samples are true, e.g. 4 of
				// 9 but not 3 of 9.
				if (white * 2 > black)
					resampled[x][y] = true;
				else {
					resampled[x][y] = false;
				}
			}
		}

		currentGrid = null;
		return resampled;
	}
}
