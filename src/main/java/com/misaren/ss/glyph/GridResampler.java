/*
 * Resamples a boolean grid indexed [row][column] into a fixed 10 by 14 grid indexed [x][y], voting
 * over the block of source cells each output cell covers.
 */
package com.misaren.ss.glyph;

public final class GridResampler {
	private static boolean[][] currentGrid;

	public static boolean[][] resample(boolean[][] grid) {
		currentGrid = grid;
		boolean[][] resampled = new boolean[10][14];
		double xScale = (double) currentGrid[0].length / resampled.length;
		double yScale = (double) currentGrid.length / resampled[0].length;

		for (int y = 0; y < resampled[0].length; y++) {
			for (int x = 0; x < resampled.length; x++) {
				int startX = (int) (x * xScale);
				int startY = (int) (y * yScale);
				// Bounds are inclusive, so neighbouring blocks share an edge: with a 20 by 28
				// source both scales are 2, and x=3 reads columns 6 to 8.
				int endX = (int) (startX + xScale);
				int endY = (int) (startY + yScale);

				int trueCount = 0;
				int falseCount = 0;

				for (int sourceY = startY; sourceY <= endY; sourceY++) {
					// Rows past the bottom are skipped, not counted as false.
					if (sourceY >= currentGrid.length)
						continue;
					for (int sourceX = startX; sourceX <= endX; sourceX++) {
						// cells beyond the right edge count as false
						if (sourceX < currentGrid[0].length && currentGrid[sourceY][sourceX])
							trueCount++;
						else {
							falseCount++;
						}

					}

				}

				// True when true cells outnumber a third of the block: of 9 cells, 4 true gives 8
				// > 5, but 3 true gives 6 > 6, which is false.
				if (trueCount * 2 > falseCount)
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
