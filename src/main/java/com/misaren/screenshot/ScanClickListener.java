package com.misaren.screenshot;

import android.view.View;
import android.widget.Toast;

import com.misaren.scramblehelp.R;
import com.misaren.scramblehelp.ScrambleApplication;

final class ScanClickListener implements android.view.View.OnClickListener
{
	final ScreenshotAnalyzerActivity activity;

	ScanClickListener(ScreenshotAnalyzerActivity screenshotanalyzeractivity)
	{
		activity = screenshotanalyzeractivity;
	}

	public final void onClick(View view)
	{
		// No decoded image: a missing drawable means nothing was picked, while a drawable without
		// an image means the pick could not be used.
		if(activity.decodeTask.bitmap == null)
		{
			if(activity.previewImage.getDrawable() == null)
				Toast.makeText(activity.getApplicationContext(), "Please select an image to scan first", 1).show();
			else
				Toast.makeText(activity.getApplicationContext(), "Please try selecting another image", 1).show();
		} else
		{
			// 0 is View.VISIBLE; the session is reset and the preview cleared before the task
			// starts.
			activity.selectionLayout.findViewById(R.id.progress_layout).setVisibility(0);
			ScrambleApplication.session.reset();
			activity.previewImage.setImageBitmap(null);
			activity.decodeTask.start();
		}
	}
}
