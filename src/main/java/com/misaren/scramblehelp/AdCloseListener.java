/*
 * Removes the activity's changelog view from the search layout on click, then requests an ad.
 */
package com.misaren.scramblehelp;

import android.view.View;
import android.view.ViewGroup;

final class AdCloseListener implements View.OnClickListener
{
	final SearchMainActivity activity;
	
	AdCloseListener(SearchMainActivity act)
	{
		activity = act;
	}
	
	@Override
	public final void onClick(View view)
	{
		if(activity.changelogView != null)
		{
			((ViewGroup) activity.findViewById(R.id.layout_search_activity)).removeView(activity.changelogView);
			// Nulling the reference makes later clicks skip this branch, so no extra ad is
			// requested.
			activity.changelogView = null;
			activity.adView.getAd();
		}			
	}

}
