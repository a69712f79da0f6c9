/*
 * Opens the app's own store listing, found by its package name, when the dialog button is pressed;
 * the activity comes from the owning ButtonClickListener.
 */
package com.misaren.scramblehelp;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Dialog button that opens the app's page in the store.
 */
final class RateAppClickListener implements DialogInterface.OnClickListener {
	final ButtonClickListener parent;
	
	RateAppClickListener(ButtonClickListener parent){
		this.parent = parent;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		final SearchActivity activity = parent.activity;
		// If no installed app handles the store link, startActivity throws
		// ActivityNotFoundException, and a short toast is shown instead of the app failing.
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + activity.getPackageName())));
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity.getApplicationContext(), "No app store is installed.", Toast.LENGTH_SHORT).show();
		}
	}
}
