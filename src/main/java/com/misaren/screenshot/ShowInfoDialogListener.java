/*
 * Click handler that creates a new help dialog for the activity and shows it on each click.
 */
package com.misaren.screenshot;

import android.view.View;

final class ShowInfoDialogListener implements View.OnClickListener
{
	final ScreenshotAnalyzerActivity activity;

	ShowInfoDialogListener(ScreenshotAnalyzerActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View view)
	{
		new HelpDialog(activity).show();
	}
}
