package com.misaren.ss.glyph;

import com.misaren.screenshot.GridReader;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.GlyphVector;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.PrintWriter;

/**
 * Makes the app's glyphs.txt from the capital letters of a font: each letter is drawn on game
 * tiles of many sizes and colours, cut out as BoardReaderThread cuts a tile's letter, and passed
 * through GridReader, which picks the shape group. A letter's hyperplane in a group is the unit
 * mean of its resampled glyphs there. Run by make.sh.
 */
public final class GlyphDataGenerator {
	public static void main(String[] args) throws Exception {
		Font font = Font.createFont(Font.TRUETYPE_FONT, new File(args[0]));
		// The capital height as a fraction of the point size, which lets cap*size/capHeight give a
		// capital cap*size pixels tall.
		double capHeight = font.deriveFont(100f).createGlyphVector(
				new java.awt.font.FontRenderContext(null, true, true), "H").getVisualBounds().getHeight() / 100;
		Color[] tiles = { new Color(240, 235, 225), new Color(120, 180, 255), new Color(255, 140, 140) };
		double[][][] sums = new double[7][26][];
		for (int size = 40; size <= 80; size += 2)
			for (Color tile : tiles)
				for (int letter = 0; letter < 26; letter++)
					for (double cap = 0.45; cap < 0.6; cap += 0.05) {
						// Reset so a letter GridReader names without calling classify still shows
						// group -1.
						GlyphClassifier.group = -1;
						char found = GridReader.recognizeLetter(cutLetter(font.deriveFont((float) (cap * size / capHeight)), (char) ('A' + letter), size, tile));
						int group = GlyphClassifier.group;
						if (group < 0) {
							if (found != 'a' + letter)
								System.err.println((char) ('A' + letter) + " on tile " + size + " read as " + found);
							continue;
						}
						if (sums[group][letter] == null)
							sums[group][letter] = new double[140];
						boolean[][] grid = GridResampler.resample(GlyphClassifier.glyph);
						for (int x = 0; x < 10; x++)
							for (int y = 0; y < 14; y++)
								sums[group][letter][x * 14 + y] += grid[x][y] ? 1 : -1;
					}

		PrintWriter out = new PrintWriter(args[1], "US-ASCII");
		for (int group = 0; group < 7; group++) {
			StringBuilder letters = new StringBuilder();
			for (int letter = 0; letter < 26; letter++)
				if (sums[group][letter] != null)
					letters.append((char) ('a' + letter));
			// Lists the group's letters in the order their rows follow. The line is empty if the
			// group has none.
			out.println(letters);
			for (int letter = 0; letter < 26; letter++) {
				double[] sum = sums[group][letter];
				if (sum == null)
					continue;
				double norm = 0;
				for (double v : sum)
					norm += v * v;
				StringBuilder row = new StringBuilder();
				for (double v : sum)
					row.append(Math.round(1000 * v / Math.sqrt(norm))).append(' ');
				out.println(row.append('0'));
			}
		}
		out.close();
	}

	/**
	 * Draws the letter centred on a square light tile and
	 * returns the dark pixels of the part BoardReaderThread reads: rows from a fifth of the tile
	 * for two thirds of it, columns inset by a twelfth on each side.
	 */
	private static boolean[][] cutLetter(Font font, char letter, int size, Color tile) {
		BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(tile);
		g.fillRect(0, 0, size, size);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		GlyphVector vector = font.createGlyphVector(g.getFontRenderContext(), String.valueOf(letter));
		Rectangle2D bounds = vector.getVisualBounds();
		g.setColor(new Color(40, 40, 40));
		g.drawGlyphVector(vector, (float) (size / 2.0 - bounds.getCenterX()), (float) (size / 2.0 - bounds.getCenterY()));
		g.dispose();

		// At size 60 the cut starts at row 12 and column 5 and is 40 rows by 50 columns.
		int top = size / 5, left = size / 12;
		boolean[][] cut = new boolean[size * 2 / 3][size - 2 * left];
		for (int y = 0; y < cut.length; y++)
			for (int x = 0; x < cut[0].length; x++) {
				Color c = new Color(image.getRGB(x + left, y + top));
				// Dark when the RGB sum is at most 450, below every tile colour and above the
				// letter colour.
				cut[y][x] = c.getRed() + c.getGreen() + c.getBlue() <= 450;
			}
		return cut;
	}
}
