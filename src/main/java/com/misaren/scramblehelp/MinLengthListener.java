/*
 * Dialog OK handler for the word-length range. If the minimum is not above the maximum, it stores
 * both in the solver's static limits and saves them to preferences. Otherwise it warns and reopens
 * the dialog.
 */
package com.misaren.scramblehelp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Spinner;
import android.widget.Toast;

import com.misaren.wordsolver.WordSolver;

final class MinLengthListener implements DialogInterface.OnClickListener
{
	final SearchActivity activity;
	private final Spinner minSpinner;
	private final Spinner maxSpinner;
	
	MinLengthListener(SearchActivity act, Spinner minspin, Spinner maxspin)
	{
		activity = act;
		minSpinner = minspin;
		maxSpinner = maxspin;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		if(minSpinner.getSelectedItemPosition() <= maxSpinner.getSelectedItemPosition())
		{			
			// Spinner positions start at length 2, so position 0 means 2 letters and position 3
			// means 5.
			WordSolver.minLength = minSpinner.getSelectedItemPosition() + 2;
			WordSolver.maxLength = maxSpinner.getSelectedItemPosition() + 2;
			SharedPreferences.Editor ed = activity.getSharedPreferences("com.misaren.scramblehelp", Context.MODE_PRIVATE).edit();
			ed.putInt("min_length", WordSolver.minLength);
			ed.putInt("max_length", WordSolver.maxLength);
			ed.commit();			
		}
		else
		{
			Toast.makeText(activity.getApplicationContext(), "Min length must be less than max length", Toast.LENGTH_LONG).show();							
			// Reopens with the same chosen lengths, so the user corrects them instead of starting
			// over.
			activity.showLengthDialog(minSpinner.getSelectedItemPosition() + 2, maxSpinner.getSelectedItemPosition() + 2);
		}
	}

}
