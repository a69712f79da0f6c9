/*
 * On click, reads the device model, SDK level and brand from Build and shows a
 * ScreenshotMethodDialog built from them.
 */
package com.misaren.screenshot;

import android.content.Context;
import android.os.Build;
import android.view.View;

final class HelpDialogCheckListener implements View.OnClickListener
{
	final HelpDialog dialog;
	private final Context context;
	
	HelpDialogCheckListener(HelpDialog helpDialog, Context context)
	{
		dialog = helpDialog;
		this.context = context;
	}

	@Override
	public final void onClick(View view)
	{
		String model = Build.MODEL;
		int sdk = Build.VERSION.SDK_INT;
		String brand = Build.BRAND;
		HelpDialog.isDeviceRooted();
		// Builds the new dialog with the Context given at construction, not with the help dialog.
		ScreenshotMethodDialog d = new ScreenshotMethodDialog(context, model, sdk, brand);
		d.show();
	}

}
