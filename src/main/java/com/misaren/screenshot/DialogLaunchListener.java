package com.misaren.screenshot;

import android.content.DialogInterface;

final class DialogLaunchListener implements android.content.DialogInterface.OnClickListener
{
	final ScreenshotAnalyzerActivity activity;

	DialogLaunchListener(ScreenshotAnalyzerActivity screenshotanalyzeractivity)
	{
		activity = screenshotanalyzeractivity;
	}

	public final void onClick(DialogInterface dialoginterface, int i)
	{
		// Opens the search screen before finishing this one.
		activity.startActivity(ScreenshotAnalyzerActivity.createSearchIntent(activity));
		activity.finish();
	}
}
