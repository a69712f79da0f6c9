/*
 * Click handler that tells its activity to clear the preview image, whatever view was clicked.
 */
package com.misaren.screenshot;

import android.view.View;

final class AnalyzeClickListener implements android.view.View.OnClickListener
{
	final ScreenshotAnalyzerActivity activity;

	AnalyzeClickListener(ScreenshotAnalyzerActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View view)
	{
		activity.clearPreview();
	}
}
