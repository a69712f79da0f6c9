/*
 * Callback run when a board is ready to search. If the shared dictionary is neither loaded nor
 * loading, it starts the load; either way it asks the user to wait. Once the dictionary is loaded,
 * it solves the cells under WordSolver's static filters and shows the results. With no results, it
 * builds a message naming the active length and points filters. The defaults, 2–16 letters and 1
 * to Integer.MAX_VALUE points, count as unfiltered.
 */
package com.misaren.scramblehelp;

import android.widget.Toast;

import com.misaren.wordsolver.Cell;
import com.misaren.wordsolver.DictionaryTrie;
import com.misaren.wordsolver.WordSolver;

final class SearchResultsHandler implements ActionCallback
{
	final SearchActivity activity;
	private final Cell[] cells;
	
	SearchResultsHandler(SearchActivity act, Cell[] cells)
	{
		activity = act;
		this.cells = cells;
	}

	@Override
	public final void onFinished()
	{
		String msg;
		
		if(DictionaryTrie.loading)
		{
			Toast.makeText(activity.getApplicationContext(), "Please wait while dictionary finishes loading", Toast.LENGTH_LONG).show();
		}
		else if(!DictionaryTrie.loaded)
		{
			// Starts the load and returns; nothing here retries, so the user has to search again
			// after loading finishes.
			DictionaryTrie.load(activity.getApplicationContext());
			Toast.makeText(activity.getApplicationContext(), "Please wait while dictionary finishes loading", Toast.LENGTH_LONG).show();
		}
		else
		{
			// The outcome is read from the static WordSolver.solutions after this call, not from a
			// return value.
			WordSolver.solve(cells);		
					
			if (WordSolver.solutions != null && WordSolver.solutions.size() != 0)
			{
				activity.showResults();
			}
			else
			{
				// && binds tighter than ||, so this branch runs when at least one of the two
				// filters is at its default.
				if(WordSolver.minLength == 2 && WordSolver.maxLength == 16 || WordSolver.minScore == 1 && WordSolver.maxScore == Integer.MAX_VALUE)
				{			
					if(WordSolver.minLength == 2 && WordSolver.maxLength == 16)
					{
						// Length is at its default here, so only the points filter is described;
						// for example, min 3 and max 3 gives "with 3 points".
						if(WordSolver.minScore == 1 && WordSolver.maxScore == Integer.MAX_VALUE)
							msg = "There are no valid words on this board.";
						else if(WordSolver.maxScore != Integer.MAX_VALUE)
							if(WordSolver.minScore == WordSolver.maxScore)
								msg = "There are no words with " + WordSolver.minScore + " points on this board. Please click the gear icon to change your search requirements.";
							else
								msg = "There are no words with between " + WordSolver.minScore + " and " + WordSolver.maxScore + " points on this board. Please click the gear icon to change your search requirements.";
						else
							msg = "There are no words with over " + WordSolver.minScore + " points on this board. Please click the gear icon to change your search requirements.";
					}
					else
					{
						// Here points are at their default, so only the length range is described.
						if(WordSolver.minLength == WordSolver.maxLength)
							msg = "There are no words with " + WordSolver.minLength + " letters on this board. Please click the gear icon to change your search requirements.";
						else
							msg = "There are no words with between " + WordSolver.minLength + " and " + WordSolver.maxLength + " letters on this board. Please click the gear icon to change your search requirements.";
					}
				}
				else
				{
					// Both filters are set: the length clause is built first, then the points
					// clause is appended.
					if(WordSolver.minLength == WordSolver.maxLength)
					{
						msg = "There are no words with " + WordSolver.minLength + " letters and ";
					}
					else
					{
						msg = "There are no words between " + WordSolver.minLength + " and " + WordSolver.maxLength + " letters with ";
					}
										
					if(WordSolver.maxScore != Integer.MAX_VALUE)
					{
						if(WordSolver.minScore == WordSolver.maxScore)
							msg += "a score of " + WordSolver.minScore + " points on this board. Please click the gear icon to change your search requirements.";
						else
							msg += "scores between " + WordSolver.minScore + " and " + WordSolver.maxScore + " points on this board. Please click the gear icon to change your search requirements.";
					}
					else
					{
						msg += " over " + WordSolver.minScore + " points. Please click the gear icon to change your search requirements.";								
					}
					
				}
				
				activity.showNoResultsMessage(msg);
			}
		}
	}
}
