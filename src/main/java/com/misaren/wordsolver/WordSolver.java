/*
 * Finds every dictionary word traceable through adjacent cells of a grid without reusing a cell,
 * then sorts the results. solve links each cell to its neighbors, then runs a depth-first search
 * from every cell that prunes as soon as the letters so far are not a dictionary prefix. The
 * static limits must be set, and the dictionary loaded, before solve; results go into the shared
 * solutions list, which solve clears and returns.
 */
package com.misaren.wordsolver;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;

public final class WordSolver {
	public static int scoredCount, wordCount;
	public static int minLength, maxLength, minScore, maxScore;

	public static final Cell[] noCells = new Cell[0];

	public static final char[] noChars = new char[0];
	public static Cell[] grid;

	public static ArrayList<Word> solutions = new ArrayList<Word>();

	private static LinkedList path = new LinkedList();

	public static ArrayList solve(Cell[] cells) 
	{
		grid = cells;
		for (Cell cell : cells) 
		{
			cell.neighbors.clear();
			for (Cell adjacent : grid) 
			{
				// Keeps cells within one row and one column, excluding the cell itself: a corner
				// gets 3 neighbors, an interior cell 8.
				if (Math.abs(adjacent.row - cell.row) <= 1
						&& Math.abs(adjacent.column - cell.column) <= 1)
					if (cell.row != adjacent.row
							|| cell.column != adjacent.column)
						cell.neighbors.add(adjacent);
			}
		}
		double time = System.currentTimeMillis();

		solutions.clear();

		for (Cell cell : grid) {
			search(cell, noChars);
		}

		Collections.sort(solutions);
		wordCount = solutions.size();
		// find scoredword count
		scoredCount = 0;
		// Scans from the end for the last word longer than two letters; [5, 4, 2, 3, 2] letters
		// gives scoredCount 4.
		for (int i = wordCount - 1; i >= 0; i--) {
			if (solutions.get(i).letters.length > 2) {
				scoredCount = i + 1;
				break;
			}
		}

		Log.d("SOLVER", "solved in " + (System.currentTimeMillis() - time)
				+ " ms");

		return solutions;
	}

	/**
	 * Depth-first search for words.
	 */

	private static void search(Cell from, char[] prefix) {
		// path holds cells newest first, so each Word's cells array runs from last letter back to
		// first; scoring ignores order.
		path.addFirst(from);
		char[] word = new char[prefix.length + 1];
		System.arraycopy(prefix, 0, word, 0, prefix.length);
		word[prefix.length] = from.letter;
		// A single letter is never checked against the dictionary; pruning starts at two letters.
		if (word.length >= 2) {
			if (!DictionaryTrie.isPrefix(word)) {
				path.removeFirst();
				return;
			}

			if (word.length >= minLength && DictionaryTrie.isWord(word)) {
				int score = Word.score(path);
				if (score >= minScore && score <= maxScore) {
					Word thisword = new Word(word, score, (Cell[]) path
							.toArray(noCells));
					if (thisword.letters.length <= maxLength) {

						// check if word already exist in solution
						Iterator solutionIt = solutions.iterator();
						boolean duplicate = false;
						// The same letters traced by another path keep only the higher-scoring
						// version; the replacement goes to the end, and the later sort fixes
						// order.
						while (solutionIt.hasNext()) {
							Word otherword = (Word) solutionIt.next();
							if (Arrays.equals(otherword.letters,
									thisword.letters)) {
								duplicate = true;
								if (thisword.score > otherword.score) {
									solutions.remove(otherword);
									solutions.add(thisword);
								}
								break;
							}
						}
						if (!duplicate) {
							solutions.add(thisword);
						}
					}
				}
			}
		}

		// Extends only words of up to 16 letters, so no solution exceeds 17.
		if (word.length <= 16) {
			for (Cell neighbor : (LinkedList<Cell>) from.neighbors) {
				if (!path.contains(neighbor)) {
					search(neighbor, word);
				}
			}
		}
		// Pops this cell so the caller's next neighbor sees the path as it was before this call.
		path.removeFirst();

	}
}
