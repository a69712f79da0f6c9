/*
 * Handles the rating dialog's "Email Dev" button by having the parent listener's activity send the
 * report email.
 */
package com.misaren.scramblehelp;

import android.content.DialogInterface;

final class EmailDevClickListener implements DialogInterface.OnClickListener {
	final ButtonClickListener parent;
	
	EmailDevClickListener(ButtonClickListener parent){
		this.parent = parent;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		parent.activity.sendReportEmail();
	}
}
