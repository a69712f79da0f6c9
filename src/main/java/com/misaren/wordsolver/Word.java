/*
 * A found word with its letters, score and the cells that spell it. compareTo puts higher scores
 * first and, among equal scores, shorter words first, which is the order WordSolver sorts into.
 * score computes points from a collection of cells using LetterPoints values and each cell's bonus
 * code.
 */
package com.misaren.wordsolver;

import com.misaren.scramblehelp.LetterPoints;

import java.util.Collection;
import java.util.Iterator;

public final class Word implements Comparable
{
	public char[] letters;

	public int score;

	public Cell[] cells;

	@Override
	public final int compareTo(Object other)
	{
		int wordCompare = 0;
		if (this.score > ((Word) other).score)
		{
			wordCompare = -1;
		}
		else if (((Word) other).score > this.score)
			wordCompare = 1;
		else
		{
			// Equal scores: the longer word sorts after the shorter.
			if (this.letters.length > ((Word) other).letters.length)
				wordCompare = 1;
			else if (((Word) other).letters.length > this.letters.length)
				wordCompare = -1;
			else
				wordCompare = 0;
		}

		return wordCompare;
	}

	public Word(char[] letters, int score, Cell[] cells)
	{
		this.letters = letters;
		this.score = score;
		this.cells = cells;
	}

	/**
	 * Scores a word made up of the given Cells.
	 */
	public static int score(Collection cells)
	{
		// Two-letter words skip letter values: 1 point, or 2 or 3 for the first cell found with
		// bonus 8 or 10.
		int score = 1;
		int len = cells.size();
		if (len == 2)
		{
			for (Iterator it = cells.iterator(); it.hasNext();)
			{
				Cell cell = (Cell) it.next();
				if (cell.bonus == 8)
					return 2;
				else if (cell.bonus == 10)
					return 3;
			}
			return score;
		}
		else
		{
			int letterScore = 0;
			for (Iterator it = cells.iterator(); it.hasNext();)
			{
				Cell cell = (Cell) it.next();
				// Indexes LetterPoints by letter - 'A', so letters must be capitals A to Z.
				int points = LetterPoints.points[cell.letter - 'A'];
				// Codes 7 and 9 double or triple the letter, 8 and 10 double or triple the whole
				// word, 11 adds plain points; any other code adds nothing for that letter.
				switch (cell.bonus)
				{
				case 7:
					letterScore += points * 2;
					break;
				case 8:
					letterScore += points;
					score *= 2;
					break;
				case 9:
					letterScore += points * 3;
					break;
				case 10:
					letterScore += points;
					score *= 3;
					break;
				case 11:
					letterScore += points;
					break;
				}
			}

			// Length bonus after multipliers: five letters worth 7 with one code-8 cell give 2 * 7
			// + 3 = 17; eight letters add (8 - 5) * 5 = 15.
			if (len <= 4)
				score *= letterScore;
			else if (len == 5)
				score = score * letterScore + 3;
			else if (len == 6)
				score = score * letterScore + 6;
			else
				score = score * letterScore + (len - 5) * 5;
			return score;
		}
	}
}
