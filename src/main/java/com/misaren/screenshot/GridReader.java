package com.misaren.screenshot;

import com.misaren.ss.glyph.GlyphClassifier;

import java.util.HashMap;
import java.util.Map;

/** Recognizes the letter in a letter tile image.
  * Returns a character representing the letter.
  */
public final class GridReader {
	/**
	 * Holds the component labels from the most recent trimmed call and is overwritten on each one.
	 */
	private static int[][] labels;
	/**
	 * Reset at the start of every recognizeLetter call. Set when any pixel in the top 30% of rows
	 * and right 20% of columns is dark.
	 */
	public static boolean topMarkFound = false;
	
	/**
	 * Pixels that are true are dark. Rows are assumed equal in width to row 0. The array is
	 * changed in place: pixels outside the largest component are cleared. If no edge gets trimmed,
	 * the result is 'q' without classification.
	 */
	public static char recognizeLetter(boolean[][] image)
	{
		int imageHeight = image.length;
		int imageWidth = image[0].length;
		topMarkFound = false;

		// Does it have a mark in the top right?
		for(int i = 0; i <= 3*image.length/10; i++) {
			// Check right top corner.
			for(int j = 8*image[0].length/10; j < image[0].length; j++) {
				// This break leaves only the column loop, so later rows are still scanned. That
				// cannot clear the flag once it is set.
				if(image[i][j]) {
					topMarkFound = true;
					break;
				}
			}
		}
		
		// Look for white edges on the bottom.
		int bottom = imageHeight;
		int top = 0;
		int left = 0;
		int right = imageWidth;
		
		// Scans upward through the left 3/4 of columns. bottom ends as the exclusive end row, just
		// past the lowest dark row. Row 0 is never tested. Example: height 40 with rows 38-39
		// empty gives bottom 38.
		for(int i = imageHeight-1, scanWidth = 3*imageWidth/4, bottomEdgeFound = 0; i > 0; i--) {
			for(int j = 0; j < scanWidth; j++) {
				if(image[i][j]) {
					++bottomEdgeFound;
					break;
				}
			}
			
			if(bottomEdgeFound != 0)
				break;
			--bottom;
		}
		
		// Look for white edges on the top.
		for(int i = imageHeight/2; i > 0; i--) {
			boolean edgeFound = false;
			for(int j = 0; j < 3*imageWidth/4; j++) {
				if(image[i][j]) {
					edgeFound = true;
					break;
				}
			}
			
			if(!edgeFound) {
				top = i+1;
				// From here on, bottom is a row count starting at top. Example: bottom 38 and top
				// 5 give 33, so rows 5..37 are used.
				bottom -= top;
				break;
			}
		}

		// Look for white edges on the left.
		for(int i = 0, leftEdgeFound = 0; i < imageWidth; i++) {
			for(int j = imageHeight-1; j > 0; j--) {
				if(image[j][i]) {
					++leftEdgeFound;
					break;
				}
			}
			
			if(leftEdgeFound != 0)
				break;
			--right;
			++left;
		}

		// Look for white edges on the right.
		for(int i = imageWidth-1; i > left; i--) {
			boolean edgeFound = false;
			for(int j = top+bottom-1; j > top; j--) {
				if(image[j][i]) {
					edgeFound = true;
					break;
				}
			}
			
			if(edgeFound) {
				if(i < imageWidth-1) {
					// Subtracts the empty trailing columns from the span width. Example: width 50
					// with the last dark column at 46 gives right -= 3.
					right -= (imageWidth-i)-1;
				}
				break;
			}
		}
		
		// Only analyze further if an edge was trimmed.
		if(left > 1 || right < imageWidth-1) {
			// Label the components of the grid to eliminate
			// contaminating edges from the next step.
			labels = ComponentLabeler.labelComponents(image, top,
					   bottom, left, right);

			// Find the most abundant label then set every pixel to
			// false if it's not that label.
			Map<Integer, Integer> counts = new HashMap<Integer, Integer>();
			Integer temp;
			int modeLabel = 0;
			int modeCount = 0;
			for(int i = left; i < left+right; i++) {
				for(int j = top; j < top+bottom; j++) {
					// Label 0 is background and is never counted.
					if(labels[j][i] != 0) {
						temp = counts.get(labels[j][i]);
						if(temp != null)
							counts.put(labels[j][i], temp+1);
						else
							counts.put(labels[j][i], 1);
					}
				}
			}
			
			// Find the modal cluster.
			for(Integer label : counts.keySet()) {
				int count = counts.get(label);
				// A strict comparison keeps the first label of a tie, in HashMap iteration order.
				if(count > modeCount) {
					modeLabel = label;
					modeCount = count;
				}
			}
			
			// Get rid of the other clusters.
			for(int i = top; i < top+bottom; i++) {
				for(int j = left; j < left+right; j++) {
					if(labels[i][j] != 0 && labels[i][j] != modeLabel) {
						image[i][j] = false;
					}
				}
			}
			
			// Look for white edges on the left.
			int leftEdgeFound = 0;
			// firstColumnValue moves together with left. Both left+right and firstColumnValue+right
			// give the exclusive end column.
			int firstColumnValue = left;
			for(int i = left; i < firstColumnValue+right; i++) {
				for(int j = top+bottom-1; j > top; j--) {
					if(image[j][i]) {
						++leftEdgeFound;
						break;
					}
				}
				
				if(leftEdgeFound != 0)
					break;
				--right;
				++firstColumnValue;
				++left;
			}

			// Now on right.
			for(int i = firstColumnValue+right-1; i > firstColumnValue; i--) {
				boolean edgeFound = false;
				for(int j = top+bottom-1; j > top; j--) {
					if(image[j][i]) {
						edgeFound = true;
						break;
					}
				}
				
				if(edgeFound) {
					if(i < firstColumnValue+right-1) {
						right -= (firstColumnValue+right-i)-1;
					}
					break;
				}
			}
			
			// Now look for top edge.
			boolean edgeFound = false;
			int firstRowValue = top;
			// The middle column of the span. Example: left 4 and right 30 give (4+4+30)/2 = 19.
			// The top and bottom scans only test columns up to here.
			int medianOfColumn = (left+firstColumnValue+right)/2;
			for(int i = top; i < firstRowValue+bottom; i++) {
				for(int j = firstColumnValue; j <= medianOfColumn; j++) {
					if(image[i][j]) {
						edgeFound = true;
						break;
					}
				}
				
				if(edgeFound)
					break;
				--bottom;
				// top and firstRowValue move together while bottom shrinks, so
				// firstRowValue+bottom stays the exclusive end row.
				firstRowValue = ++top;
			}

			// Now bottom.
			edgeFound = false;
			for(int i = firstRowValue+bottom-1; i > firstRowValue; i--) {
				for(int j = firstColumnValue; j <= medianOfColumn; j++) {
					if(image[i][j]) {
						edgeFound = true;
						break;
					}
				}
				
				if(edgeFound)
					break;
				--bottom;
			}
			
			// Now cut out the edges.
			boolean[][] trimmed = new boolean[bottom][right];
			// trimmed has bottom rows and right columns, starting at row firstRowValue and column
			// firstColumnValue.
			for(int i = 0; i < bottom; i++) {
				for(int j = 0; j < right; j++) {
					trimmed[i][j] = image[i+firstRowValue][j+firstColumnValue];
				}
			}
			
			// Height is not greater than width.
			if(bottom <= right) {	// Letter is wide.
				if(isRightHalfEmpty(trimmed))
					return 'g';
				char id = GlyphClassifier.classify(trimmed, 6);
				// 'o' and 'q' are told apart by the shape of the last row.
				if(id == 'o' || id == 'q') {
					if(isNarrowBottomRun(trimmed))
						return 'q';
					else
						return 'o';
				}

				return id;
			}
			else {	// Letter is tall.
				if(hasFullLeftEdge(trimmed)) {
					if(hasTopEdge(trimmed)) {
						if(hasCenterColumn(trimmed))
							return 'i';
						else if(hasBottomCenter(trimmed)) {
							if(hasCenterDot(trimmed))
								return GlyphClassifier.classify(trimmed, 3);
							else if(isRightHalfEmpty(trimmed))
								return GlyphClassifier.classify(trimmed, 1);
							else {
								char id = GlyphClassifier.classify(trimmed, 5);
								if(id == 'o' || id == 'q') {
									if(isNarrowBottomRun(trimmed))
										return 'q';
									else
										return 'o';
								}
								return id;
							}
						}
						else 
							if(hasRightTopMark(trimmed))
								return GlyphClassifier.classify(trimmed, 4);
							else
								return 'f';
					} else {
						char id = GlyphClassifier.classify(trimmed, 0);
						if(id == 'o' || id == 'q') {
							// Check the bottom row.
							if(isNarrowBottomRun(trimmed))
								return 'q';
							return 'o';
						} else if(id == 'n' || id == 'm') {
							// Check the middle of the bottom row.
							if(hasBottomRightRun(trimmed))
								return 'm';
							return 'n';
						}
							
						return id;
						}
				}
				else {
					// Check for centered bar.
					if(isCenteredBar(trimmed)) {
						if(hasTopEdge(trimmed))
							return 't';
						else
							return 'y';
					}
					else
						return GlyphClassifier.classify(trimmed, 2);
				}
			}
		} else {
			return 'q';
		}
	}
	
	/**
	 * True when every row from 40% of the height up to the mirrored 60% has a dark pixel in column
	 * 0 or 1. Example: height 20 checks rows 8..11.
	 */
	private static boolean hasFullLeftEdge(boolean[][] n)
	{
		boolean hasAllLeftSegments = false;
		// Make sure left edge is full.
		for(int i = 40*n.length/100,
				iMax = n.length-i; i < iMax; i++)
		{
			if(!n[i][0] && !n[i][1])
				return hasAllLeftSegments;
		}

		hasAllLeftSegments = true;
		return hasAllLeftSegments;
	}
	
	/**
	 * True when every column from 1 up to (not including) 60% of the width is dark in row 0 or row
	 * 1.
	 */
	private static boolean hasTopEdge(boolean[][] n)
	{
		boolean hasAllTopSegments = false;
		// See if we have a top edge.
		for(int i = 1, iMax = 6*n[0].length/10; i < iMax; i++)
		{
			if(!n[0][i] && !n[1][i])
				return hasAllTopSegments;
		}

		hasAllTopSegments = true;
		return hasAllTopSegments;
	}
	
	/**
	 * The middle column must be dark in every row except the first and last.
	 */
	private static boolean hasCenterColumn(boolean[][] n)
	{
		boolean hasCenterColumn = true;
		// Only the I has a center column.
		for(int i = 1, j = n[0].length/2, iMax = n.length-1;
				i < iMax; i++) {
			if(!n[i][j]) {
				hasCenterColumn = false;
				break;
			}
		}
		
		return hasCenterColumn;
	}
	
	/**
	 * The middle column is checked in the last two rows only.
	 */
	private static boolean hasBottomCenter(boolean[][] n)
	{
		boolean hasBottomCenter = false;
		// Check for white center bottom mark.
		for(int i = n.length-1, j = n[0].length/2,
				iMin = n.length-2; i >= iMin; i--) {
			if(n[i][j]) {
				hasBottomCenter = true;
				break;
			}
		}
		
		return hasBottomCenter;
	}
	
	/**
	 * Checks the middle column in rows n/2-1 through n/2+1, inclusive.
	 */
	private static boolean hasCenterDot(boolean[][] n)
	{
		boolean hasCenterDot = false;
		// Check for white mark at the center.
		for(int i = n.length/2-1, imax = n.length/2+1, j = n[0].length/2; i <= imax; i++) {
			if(n[i][j]) {
				hasCenterDot = true;
				break;
			}
		}
		
		return hasCenterDot;
	}
	
	/**
	 * Rows from half height up to the second-to-last row may each hold at most one dark run. That
	 * run must start between width/4 and 3*width/4. Empty rows pass. Example: width 20 allows
	 * starts at columns 5..15.
	 */
	private static boolean isCenteredBar(boolean[][] n)
	{
		boolean isCenteredBar = false;
		// Check for single white bar segment in every row past
		// half, except the last row.
		for(int i = n.length/2, iMax = n.length-1,
				firstColumnMax = n[0].length/4,
				lastColumnMin = 3*n[0].length/4;
				i < iMax; i++) {
			// Count the number of segments.
			boolean inSegment = false;
			int segmentsFound = 0;
			for(int j = 0; j < n[0].length; j++) {
				if(n[i][j] != inSegment) {
					if(!inSegment) {
						if(j < firstColumnMax || j > lastColumnMin)
							// Bad position for segment.
							return isCenteredBar;
						++segmentsFound;
					}
					inSegment = !inSegment;
				}
			}
			
			if(segmentsFound > 1)
				return isCenteredBar;
		}
		
		isCenteredBar = true;
		return isCenteredBar;
	}
	
	/**
	 * Checks only the row at 30% of the height, in the last five columns.
	 */
	private static boolean hasRightTopMark(boolean[][] n)
	{
		boolean hasRightTopMark = false;
		// Looks for mark in right upper corner.
		for(int i = n.length*3/10, j = n[0].length-1, jMin = n[0].length-5;
				j >= jMin; j--) {
			if(n[i][j]) {
				hasRightTopMark = true;
				break;
			}
		}
		
		return hasRightTopMark;
	}
	
	/**
	 * Checks only the row at 40% of the height, from the middle column to the right edge.
	 */
	private static boolean isRightHalfEmpty(boolean[][] n)
	{
		boolean isRightHalfEmpty = true;
		// Return true if nothing found. (ex: g)
		for(int i = n.length*4/10, j = n[0].length/2; j < n[0].length; j++) {
			if(n[i][j]) {
				isRightHalfEmpty = false;
				break;
			}
		}

		return isRightHalfEmpty;
	}

	/**
	 * In the last row, compares the empty margin to the right of the last dark pixel in the right
	 * half with the margin before the first dark pixel in the left half. Example: width 20 with
	 * dark columns 8..18 gives a right margin of 1 and a left margin of 8. Since 1 < 7 and 1 <= 4,
	 * the result is true.
	 */
	private static boolean isNarrowBottomRun(boolean[][] n)
	{
		boolean result = false;
		int firstDarkX = n[0].length/2+1;
		for(int i = 0; i <= n[0].length/2; i++) {
			if(n[n.length-1][i]) {
				firstDarkX = i;
				break;
			}
		}
		
		int lastDarkX = n[0].length/2-1;
		for(int i = n[0].length-1; i >= n[0].length/2; i--) {
			if(n[n.length-1][i]) {
				lastDarkX = i;
				break;
			}
		}

		if(n[0].length-1-lastDarkX < firstDarkX-1
				&& n[0].length-1-lastDarkX <= n[0].length/5) {
			result = true;
		}
		
		return result;
	}

	private static boolean hasBottomRightRun(boolean[][] n)
	{
		boolean result = false;

		// Last row, columns from width/2+1 down to width/4+1.
		for(int i = n[0].length/2+1, j = n[0].length/4, k = n.length-1; i > j; i--) {
			if(n[k][i]) {
				result = true;
				break;
			}
		}

		return result;
	}

}
