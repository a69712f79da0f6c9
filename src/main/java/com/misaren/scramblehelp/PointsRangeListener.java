/*
 * Dialog OK handler for the points range. Each spinner position maps to a number from its string
 * array, and the first max entry means no limit. The handler then either stores and saves the
 * range in the solver's statics or warns and reopens the dialog.
 */
package com.misaren.scramblehelp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Spinner;
import android.widget.Toast;

import com.misaren.wordsolver.WordSolver;

final class PointsRangeListener implements DialogInterface.OnClickListener
{
	final SearchActivity activity;
	private final String[] minPointsValues;
	private final Spinner minPointsSpinner;
	private final Spinner maxPointsSpinner;
	private final String[] maxPointsValues;
	
	PointsRangeListener(SearchActivity act, String[] minpoints, Spinner minpointspin, Spinner maxpointspin, String[] maxpoints)
	{
		activity = act;
		minPointsValues = minpoints;
		minPointsSpinner = minpointspin;
		maxPointsSpinner = maxpointspin;
		maxPointsValues = maxpoints;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		int min, max;
		
		// Parses the string at the selected position, so the array entries must be integer strings
		// lined up with the spinner items.
		min = Integer.parseInt(minPointsValues[minPointsSpinner.getSelectedItemPosition()]);
		// Position 0 is never parsed, so its label need not be numeric; Integer.MAX_VALUE is the
		// value the search code checks for as "no upper limit".
		if(maxPointsSpinner.getSelectedItemPosition() == 0) //first entry means no upper limit
			max = Integer.MAX_VALUE;
		else
			max = Integer.parseInt(maxPointsValues[maxPointsSpinner.getSelectedItemPosition()]);
		
		if(min <= max)
		{			
			WordSolver.minScore = min;
			WordSolver.maxScore = max;
			SharedPreferences.Editor ed = activity.getSharedPreferences("com.misaren.scramblehelp", Context.MODE_PRIVATE).edit();
			ed.putInt("min_points", WordSolver.minScore);
			ed.putInt("max_points", WordSolver.maxScore);
			ed.commit();			
		}
		else
		{
			Toast.makeText(activity.getApplicationContext(), "Min points must be less than max points", Toast.LENGTH_LONG).show();							
			// This branch only runs with a finite max, since every min is <= Integer.MAX_VALUE.
			activity.showPointsDialog(min, max);
		}
	}

}
