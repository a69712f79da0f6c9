/*
 * Opens ScreenshotMethodDialog with the device model, SDK level and brand, so the user can check
 * screenshot support before buying.
 */
package com.misaren.billing;

import android.os.Build;
import android.view.View;

import com.misaren.screenshot.HelpDialog;
import com.misaren.screenshot.ScreenshotMethodDialog;

final class ScreenshotHelpClickListener implements View.OnClickListener {
	final BillingActivity activity;

	ScreenshotHelpClickListener(BillingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		HelpDialog.isDeviceRooted();
		new ScreenshotMethodDialog(activity, Build.MODEL, Build.VERSION.SDK_INT, Build.BRAND)
				.show();
	}
}
