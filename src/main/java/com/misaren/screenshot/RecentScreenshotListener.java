/*
 * Click handler that loads the newest image from the image store into the activity. If the query
 * returns no result, it shows a long toast instead.
 */
package com.misaren.screenshot;

import android.view.View;
import android.widget.Toast;

import com.misaren.ss.gallery.ImageStoreQuery;

final class RecentScreenshotListener implements View.OnClickListener
{
	final ScreenshotAnalyzerActivity activity;

	RecentScreenshotListener(ScreenshotAnalyzerActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View view)
	{
		String imageInfo[] = ImageStoreQuery.getLatestImage(activity.getApplicationContext());
		if(imageInfo != null)
		{
			// A result whose path is null is ignored without any message.
			if(imageInfo[0] != null)
				activity.loadImage(imageInfo[0], imageInfo[1]);
		} else
		{
			Toast.makeText(activity.getApplicationContext(), "Error: No recent images found!", Toast.LENGTH_LONG).show();
		}
	}
}
