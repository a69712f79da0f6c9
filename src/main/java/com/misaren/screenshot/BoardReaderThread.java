package com.misaren.screenshot;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;

/** A background thread used for decoding the contents of the image. */
public final class BoardReaderThread extends Thread
{
	/**
	 * letters[row][column] for the 4x4 board. Filled by run, and only partly filled if a scan
	 * fails.
	 */
	public final char[][] letters = new char[4][4];
	/**
	 * Codes from classifyTileColor: 0 unsaturated, 1 blue, 2 red, 3 green, 4 yellow, 6 black.
	 */
	public final byte[][] colors = new byte[4][4];
	/**
	 * Must be set before start. run recycles it and sets it to null once the pixels are copied.
	 */
	public Bitmap bitmap;

	ScanCallback callback;
	private Handler handler;

	public BoardReaderThread(Handler handler, ScanCallback callback)
	{
		this.handler = handler;
		this.callback = callback;
	}
	
	/** Releases resources used by this Thread. */
	public final void release()
	{
		callback = null;
		handler = null;
		if(bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	private static boolean isLightPixel(int pixel)
	{
		// Light when the channel average is above 150. Example: (160,160,160) sums to 480.
		return Color.red(pixel) + Color.green(pixel) + Color.blue(pixel) > 450;
	}
	
	/**
	 * Converts to HSV. A max channel below 166 gives 6, and saturation below 0.08 gives 0. Blue is
	 * tested before the 175-220 band, so only hues there with saturation up to 0.25 become 0. Hues
	 * 261-309, and fractional hues in the gaps such as 34-35, stay 6. Example: (200,60,60) gives
	 * saturation 0.7 and hue 0, so the result is red (2).
	 */
	private static byte classifyTileColor(int pixel)
	{
		byte result = 6;	//black
		float r = Color.red(pixel);
		float g = Color.green(pixel);
		float b = Color.blue(pixel);
		float h = 0.0f;
		float s = 0.0f;
		float v = r > g ? (r > b ? r : b) : (g > b ? g : b);

		if(v < 166.0f)
			return result;
		
		float chroma = v - (r < g ? (r < b ? r : b) : (g < b ? g : b));
		s = chroma / v;
		if(s < 0.08)
			return 0;	//unsaturated
		else
		{
			if(r == v)
				h = (g - b) / chroma;
			else if(g == v)
				h = 2 + ((b - r) / chroma);
			else if(b == v)
				h = 4 + ((r - g) / chroma);
			
			h *= 60.0f;
			if(h < 0.0f)
				h += 360f;
			
			if(h <= 34.0f || h >= 310.0f)	//red
				result = 2;
			else if(h >= 164.0f && h <= 260.0f && s > 0.25)	//blue
				result = 1;
			else if(h >= 79.0f && h <= 163.0f)	//green
				result = 3;
			else if(h >= 35.0f && h <= 78.0f)	//yellow
				result = 4;
			else if(h >= 175.0f && h <= 220.0f)
				result = 0;
		}
		
		return result;
	}

	@Override
	public final void run() {
		boolean result = true;
		try
		{
			int imgWidth = bitmap.getWidth();
			int imgHeight = bitmap.getHeight();
			// The crop starts at 3% of the width and 22.5% of the height. Example: 1000x1600 gives
			// a 940x1088 crop at (30,360).
			int cropWidth = (int) (imgWidth * 0.94);
			int cropHeight = (int) (imgHeight * 0.68);
			int[] pixels = new int[cropWidth * cropHeight];
			
			// Get the pixels for analysis.
			bitmap.getPixels(pixels, 0, cropWidth, (int) (imgWidth * 0.03), (int) (imgHeight * 0.225), cropWidth, cropHeight);
			// Recycled as soon as the pixels are copied. Later cleanup checks for null.
			bitmap.recycle();
			bitmap = null;

			// Row where the last found segment ended; the next search starts here.
			int rowTop = 0;
			//Look for the top line.
			int colStart = 55 * cropWidth / 144;
			int colEnd = 11 * cropWidth / 100;
			int pixelsRequiredInLine = cropWidth / 8;
			int segmentLength = 2725 * cropWidth / 1200;

			int[] tilesPerColor = new int[6];
			int[] tileLeftEdge = new int[4];
			int[] tileRightEdge = new int[4];
			outerloop: for(int boardRow = 0; boardRow < 4; boardRow++)
			{
				// Find a single horizontal line with two long segments
				// at locations colStart and colEnd.
				int bottomBound = rowTop + 2 * cropHeight / 3;
				if(bottomBound > cropHeight)
					bottomBound = cropHeight;
				
				// Now search for the segment.
				int segmentStartY = -1;
				// Skip checking top few rows.
				for(int i = rowTop + 5; i < bottomBound; i++)
				{
					if(isLightPixel(pixels[i * cropWidth + colStart]) &&
							isLightPixel(pixels[i * cropWidth + colEnd]))
					{
						// Scan outward for the first dark pixels on each side.
						int leftPixelX = colStart - 1;
						int rightPixelX = colStart + 1;
						for(int j = leftPixelX; j > 0; j--)
						{
							if(!isLightPixel(pixels[i * cropWidth + j]))
							{
								leftPixelX = j;
								break;
							}
						}

						for(int j = rightPixelX; j < cropWidth; j++)
						{
							if(!isLightPixel(pixels[i * cropWidth + j]))
							{
								rightPixelX = j;
								break;
							}
						}
						
						if(rightPixelX - leftPixelX >= pixelsRequiredInLine)
						{
							// This is probably a letter tile segment.
							segmentStartY = i;
							bottomBound = i + segmentLength;
							
							// Find the first row below with no light
							// pixels across the segment.
							for(int j = segmentStartY; j < bottomBound; j++)
							{
								boolean lightPixelFound = false;
								for(int k = leftPixelX; k < rightPixelX; k += 4)
								{
									if(isLightPixel(pixels[j * cropWidth + k]))
									{
										lightPixelFound = true;
										break;
									}
								}

								if(!lightPixelFound)
								{
									rowTop = j;
									break;
								}
							}
							
							break;
						}
					}
				}
				
				// The segment must be at least cropWidth/8 tall.
				if(segmentStartY < 0 || rowTop - segmentStartY < pixelsRequiredInLine)
				{
					// Failed.
					Log.d("KUCK", "false because of bad rowTop");
					result = false;
					break;
				}
				
				int segmentDist = rowTop - segmentStartY;
				// Example: segmentDist 200 puts the letter 40 rows down, 133 rows tall.
				int letterTop = segmentStartY + (segmentDist / 5);
				int letterBottom = letterTop + (segmentDist * 2 / 3);

				// Get the left and right edges of the letters. They are measured
				// on the first row and reused for the other rows.
				for(int i = 0; i < 4; i++)
				{
					int rowY = (letterTop + letterBottom) / 2;
					int rowAboveY = (rowY - 3) * cropWidth;
					int rowBelowY = (rowY + 3) * cropWidth;
					rowY *= cropWidth;
					
					// Tile edges are measured only on the first board row and reused for the rest.
					if(boardRow == 0)
					{
						// Get the left x value.
						int startX;
						if(i == 0)
							startX = 0;
						else
							startX = tileRightEdge[i - 1] + 2;
						
						// Search 1/4 of cropWidth for the left edge.
						int searchWidth = startX + (cropWidth / 4);
						for(int j = startX; j < searchWidth; j++)
						{
							if(isLightPixel(pixels[rowY + j]) && 
								isLightPixel(pixels[rowAboveY + j]) &&
								isLightPixel(pixels[rowBelowY + j]))
							{
								tileLeftEdge[i] = j;
								break;
							}
						}

						// Get the right x value.
						int endX = tileLeftEdge[i] + segmentDist;
						if(isLightPixel(pixels[rowY + endX]) || 
								isLightPixel(pixels[rowAboveY + endX]) ||
								isLightPixel(pixels[rowBelowY + endX]) ||
								isLightPixel(pixels[rowY + endX + 1]) || 
								isLightPixel(pixels[rowAboveY + endX + 1]) ||
								isLightPixel(pixels[rowBelowY + endX + 1]))
						{
							// Not clear of light pixels yet; search further right.
							searchWidth = endX + (cropWidth / 5);
							if(searchWidth >= cropWidth)
								searchWidth = cropWidth;
							
							for(int j = endX + 1; j < searchWidth; j++)
							{
								if(!isLightPixel(pixels[rowY + j]) &&
									!isLightPixel(pixels[rowAboveY + j]) &&
									!isLightPixel(pixels[rowBelowY + j]) &&
									!isLightPixel(pixels[rowY + j + 1]) &&
									!isLightPixel(pixels[rowAboveY + j + 1]) &&
									!isLightPixel(pixels[rowBelowY + j + 1]))
								{
									tileRightEdge[i] = j;
									break;
								}
							}
						}
						else
							tileRightEdge[i] = endX;
					}

					// Move x in from the edges by 1/12 of the tile width.
					int inner = 12;
					// Example: a 120-pixel tile gives an inset of 10.
					int inset = (tileRightEdge[i] - tileLeftEdge[i]) / inner;
					int leftX = tileLeftEdge[i] + inset;
					int rightX = tileRightEdge[i] - inset;

					// Crop letter out of cropped screenshot.
					boolean[][] letter = new boolean[letterBottom - letterTop][rightX - leftX];
					for(int j = letterTop; j < letterBottom; j++)
						for(int k = leftX; k < rightX; k++)
							letter[j - letterTop][k - leftX] = !isLightPixel(pixels[j * cropWidth + k]);

					// Search the upper 3/4 of the letter for a dark spot in its middle half.
					int darkSearchStartX = leftX + ((rightX - leftX) / 4);
					int darkSearchEndX = leftX + ((rightX - leftX) * 3 / 4);
					// The middle x of the inset tile.
					int colorSampleX = (rightX + leftX) / 2;
					int letterBottomSectionStart = letterTop + ((letterBottom - letterTop) * 3 / 4);
					int glyphTopY = 0;
					
					// Finds the first row with two vertically adjacent dark pixels, testing every
					// second column. Rows start at 5 or more, so 0 can mark "not found."
					for(int j = letterTop; j < letterBottomSectionStart; j++) {
						for(int k = darkSearchStartX; k < darkSearchEndX; k += 2) {
							if(!isLightPixel(pixels[j * cropWidth + k]) &&
									!isLightPixel(pixels[(j + 1) * cropWidth + k])) {
								glyphTopY = j;
								break;
							}
						}
						
						if(glyphTopY > 0)
							break;
					}

					// If no dark spot was found, give up.
					if(glyphTopY <= 0)
					{
						// Failed.
						Log.d("KUCK", "false because couldn't find letterTop");
						result = false;
						break outerloop;
					}
					
					// Analyze the letter to figure out what it is.
					char recognizedLetter = GridReader.recognizeLetter(letter);
					this.letters[boardRow][i] = recognizedLetter;
					
					// Use glyphTopY to find top of the tile color.
					int colorSampleY = glyphTopY - letterTop;
					// Samples 3/5 of the way from letterTop to glyphTopY. Example: 100 and 150
					// give row 130.
					colorSampleY = letterTop + (3*colorSampleY/5);
					
					// Get the color of the tile.
					if(recognizedLetter == 'o' || recognizedLetter == 's')
						colorSampleX -= 5;
					byte tileColor = classifyTileColor(pixels[colorSampleY * cropWidth + colorSampleX]);
					// Black or 5 triggers up to three nearby fallback samples.
					if(tileColor == 6 || tileColor == 5)
						// Try two pixels to the left.
						tileColor = classifyTileColor(pixels[colorSampleY * cropWidth + colorSampleX - 2]);
					if(tileColor == 6 || tileColor == 5)
						// Try one pixel up.
						tileColor = classifyTileColor(pixels[(colorSampleY - 1) * cropWidth + colorSampleX]);
					if(tileColor == 6 || tileColor == 5)
						// Try two pixels up.
						tileColor = classifyTileColor(pixels[(colorSampleY - 2) * cropWidth + colorSampleX]);
					
					this.colors[boardRow][i] = tileColor;
						
					if(tileColor != 6 && tileColor != 5)
						tilesPerColor[tileColor]++;
					else
					{
						// Failed.
						Log.d("KUCK", "false because of bad tile color");
						result = false;
						break outerloop;
					}
				}
			}
			
			// Make sure the tile colors found form a valid combination.
			if(tilesPerColor[1] > 0)
			{	// Has blue.
				// Only these combinations pass: unsaturated tiles alone, blue with red, or green
				// with yellow, each optionally with unsaturated tiles.
				if(tilesPerColor[2] > 0)
				{
					if(tilesPerColor[3] > 0 || tilesPerColor[4] > 0)
						result = false;
				} else	// No red found.
					result = false;
			}
			else if(tilesPerColor[3] > 0)
			{	// Has green.
				if(tilesPerColor[4] <= 0 || tilesPerColor[2] > 0 || tilesPerColor[1] > 0)
					result = false;
			}
			else if(tilesPerColor[2] > 0 || tilesPerColor[4] > 0)	// Red or yellow without blue or green.
				result = false;
		}
		catch(Exception e)
		{
			// Failed.
			e.printStackTrace();
			// Any exception, including an out-of-range index, counts as a failed scan.
			result = false;
		}
		
		// The result is delivered on the handler's thread through ResultPoster, unless release ran.
		Handler resultHandler = handler;
		if(resultHandler != null)
			resultHandler.post(new ResultPoster(this, result));
	}
}
