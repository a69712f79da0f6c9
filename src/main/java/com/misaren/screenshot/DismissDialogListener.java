/*
 * View click handler that closes the dialog it was built with.
 */
package com.misaren.screenshot;

import android.view.View;

final class DismissDialogListener implements View.OnClickListener
{
	final ScreenshotMethodDialog dialog;
	DismissDialogListener(ScreenshotMethodDialog dialog)
	{
		super();
		this.dialog = dialog;
	}

	public final void onClick(View view)
	{
		dialog.dismiss();
	}
}
