/*
 * Finishes the billing activity when OK is tapped on a purchase-result dialog.
 */
package com.misaren.billing;

import android.content.DialogInterface;

final class FinishOnOkListener implements DialogInterface.OnClickListener {
	final BillingActivity activity;

	FinishOnOkListener(BillingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
