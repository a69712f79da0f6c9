/*
 * Closes the billing screen without a purchase when cancel is pressed.
 */
package com.misaren.billing;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	final BillingActivity activity;

	CancelClickListener(BillingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
