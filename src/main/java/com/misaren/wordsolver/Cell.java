/*
 * A grid square: letter, column and row, bonus code, and neighbors WordSolver fills.
 */
package com.misaren.wordsolver;

import java.util.LinkedList;

public final class Cell
{
	public char letter;
	public int row, column;

	public byte bonus;
	public LinkedList neighbors = new LinkedList();

	public Cell(int column, int row)
	{
		this.row = row;
		this.column = column;
	}

}
