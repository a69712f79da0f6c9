/*
 * Handles the positive button of the scan-failure dialog. It builds a send intent that attaches
 * the file at the owning activity's imagePath and offers it through a chooser. The dialog is
 * dismissed afterward.
 */
package com.misaren.screenshot;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

final class EmailClickListener implements DialogInterface.OnClickListener {
	final ScanResultHandler owner;

	EmailClickListener(final ScanResultHandler _owner)
	{
		owner = _owner;
	}

	@Override
	public final void onClick(final DialogInterface dialogInterface, final int which)
	{
		final String subject = "Scramble Help Screenshot Problem";
		final String bodyText = "Please enter whatever details you can below (the name of your phone/tablet would be helpful) and I'll get back to you as soon as I receive this email. Thanks!";

		// Try to send an email with the image as an attachment.
		final Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("text/plain");
		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		emailIntent.putExtra(Intent.EXTRA_TEXT, bodyText);
		// The attachment is a file URI built straight from imagePath, so that path must still be
		// set on the activity when the button is pressed.
		emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(owner.activity.imagePath)));

		// If nothing can handle the chooser, a short toast replaces the crash, and the dialog is
		// still dismissed below.
		try {
			owner.activity.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
		} catch (final ActivityNotFoundException af) {
			Toast.makeText(owner.activity.getApplicationContext(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
		}

		dialogInterface.dismiss();
	}
}
