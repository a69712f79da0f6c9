/*
 * Saves a toggle's checked state as the "delete_on_scan" boolean in a private preferences file
 * each time the toggle changes.
 */
package com.misaren.screenshot;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

final class DeleteOnScanListener implements android.widget.CompoundButton.OnCheckedChangeListener
{
	final ScreenshotAnalyzerActivity activity;

	DeleteOnScanListener(ScreenshotAnalyzerActivity activity)
	{
		this.activity = activity;
	}

	public final void onCheckedChanged(CompoundButton button, boolean isChecked)
	{
		// The file and key names must match wherever the flag is read.
		SharedPreferences.Editor editor = activity.getSharedPreferences("com.misaren.wordhelp.ss", Context.MODE_PRIVATE).edit();
		editor.putBoolean("delete_on_scan", isChecked);
		// commit() writes to storage before it returns, so the flag is saved by the time this
		// handler ends.
		editor.commit();
	}
}
