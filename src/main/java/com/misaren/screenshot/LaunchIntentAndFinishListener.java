package com.misaren.screenshot;

import android.view.View;

final class LaunchIntentAndFinishListener implements View.OnClickListener
{
	final ScreenshotAnalyzerActivity activity;

	LaunchIntentAndFinishListener(ScreenshotAnalyzerActivity screenshotanalyzeractivity)
	{
		activity = screenshotanalyzeractivity;
	}

	public final void onClick(View view)
	{
		// Same restart as the dialog listener: launch the new instance first, then finish this
		// one.
		activity.startActivity(ScreenshotAnalyzerActivity.buildLaunchIntent(activity));
		activity.finish();
	}
}
