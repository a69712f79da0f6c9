/*
 * Dialog button handler that starts the activity's search intent and then finishes the activity.
 * It ignores which button was pressed, so every button does the same.
 */
package com.misaren.screenshot;

import android.content.DialogInterface;

final class DialogLaunchListener implements android.content.DialogInterface.OnClickListener
{
	final ScreenshotAnalyzerActivity activity;

	DialogLaunchListener(ScreenshotAnalyzerActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		// Opens the search screen before finishing this one.
		activity.startActivity(ScreenshotAnalyzerActivity.createSearchIntent(activity));
		activity.finish();
	}
}
