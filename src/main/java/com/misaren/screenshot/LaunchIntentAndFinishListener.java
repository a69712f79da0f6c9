package com.misaren.screenshot;

import android.view.View;

final class LaunchIntentAndFinishListener implements View.OnClickListener
{
	final ScreenshotAnalyzerActivity activity;

	LaunchIntentAndFinishListener(ScreenshotAnalyzerActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View view)
	{
		// Same as the dialog listener: open the search screen first, then finish this one.
		activity.startActivity(ScreenshotAnalyzerActivity.createSearchIntent(activity));
		activity.finish();
	}
}
