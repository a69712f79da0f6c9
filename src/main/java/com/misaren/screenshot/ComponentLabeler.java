package com.misaren.screenshot;

import java.util.Stack;

/**
 * Flood-fill labelling with an explicit stack, so large components cannot overflow the call stack
 * through recursion.
 */
public final class ComponentLabeler
{
	private static int[][] labels;
	/**
	 * Shared static state means calls to labelComponents must not overlap.
	 */
	private static Stack stack;

	/**
	 * Assigns labels to 4-connected components of set cells in the given mask
	 * 
	 * @param mask the cells to label
	 * @param firstRow the first row to scan for components
	 * @param height the number of rows to scan
	 * @param firstColumn the first column to scan for components
	 * @param width the number of columns to scan
	 * @return the labels, 0 for unlabeled cells and 1, 2, ... for each component found
	 */
	public static int[][] labelComponents(boolean[][] mask, int firstRow, int height, int firstColumn, int width)
	{
		int row, row_to, col, col_to;

		row_to = firstRow + height;
		col_to = firstColumn + width;
		
		int nextLabel = 1;
		
		stack = new Stack();
		
		// Labels span the whole mask so indices stay absolute; cells outside the scanned window
		// stay 0.
		labels = new int[mask.length][mask[0].length];	

		row = firstRow;
		
		while (row < row_to) //for all rows
		{
			col = firstColumn;			
			while (col < col_to) //for all columns in the current row
			{
				//create a new label for this cell if we have not
				//visited it already AND it is set in the mask
				if ((mask[row][col]) && (labels[row][col] <= 0))
				{
					//push the cell's coordinates onto the stack
					stack.push(new int[] { row, col });
					// Cells are labelled when pushed, not when popped, so no cell enters the stack
					// twice.
					labels[row][col] = nextLabel;
					
					//while we still have stuff on the stack...
					while (!stack.isEmpty())
					{
						
						//coordinates from the stack
						int[] res = (int[]) stack.pop();
						
						int row_neighb = res[0];
						int col_neighb = res[1];
						
						//for each of 4 neighbors
						//if it is set in the mask and not yet labeled,
						//push it onto the stack and give it the current label
						if ((row_neighb > firstRow) && (mask[row_neighb-1][col_neighb]) && (labels[row_neighb-1][col_neighb] == 0))
						{
							stack.push(new int[] { row_neighb-1, col_neighb });
							labels[row_neighb - 1][col_neighb] = nextLabel;
						}

						if ((col_neighb > firstColumn) && mask[row_neighb][col_neighb-1] && (labels[row_neighb][col_neighb - 1] == 0))
						{
							stack.push(new int[] { row_neighb, col_neighb - 1 });
							labels[row_neighb][col_neighb - 1] = nextLabel;
						}

						if ((col_neighb < col_to - 1) && mask[row_neighb][col_neighb+1] && (labels[row_neighb][col_neighb + 1] == 0))
						{
							stack.push(new int[] { row_neighb, col_neighb + 1 });
							labels[row_neighb][col_neighb + 1] = nextLabel;
						}

						if ((row_neighb < row_to - 1) && mask[row_neighb + 1][col_neighb] && (labels[row_neighb + 1][col_neighb] == 0))
						{
							stack.push(new int[] { row_neighb + 1, col_neighb });
							labels[row_neighb + 1][col_neighb] = nextLabel;
						}
					}					
					
					// Labels are consecutive, so the final nextLabel minus one equals the number
					// of components found.
					nextLabel++;
				}
				
				col++;
			}
			
			row++;
		}

		stack = null;
		
		return labels;
	}

}
