/*
 * Opens the help URI, already localized by BillingActivity, with an ACTION_VIEW intent when an
 * error dialog's Learn More button is pressed.
 */
package com.misaren.billing;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class LearnMoreListener implements DialogInterface.OnClickListener {
	final BillingActivity activity;
	private final Uri uri;

	LearnMoreListener(BillingActivity activity, Uri learnMoreUri) {
		this.activity = activity;
		uri = learnMoreUri;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(intent);
	}
}
