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
		// Starts a fresh instance before finishing this one, so the dialog choice restarts the
		// screen.
		activity.startActivity(ScreenshotAnalyzerActivity.buildLaunchIntent(activity));
		activity.finish();
	}
}
