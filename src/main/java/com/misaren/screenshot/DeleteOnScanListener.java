package com.misaren.screenshot;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

final class DeleteOnScanListener implements android.widget.CompoundButton.OnCheckedChangeListener
{
	final ScreenshotAnalyzerActivity activity;

	DeleteOnScanListener(ScreenshotAnalyzerActivity screenshotanalyzeractivity)
	{
		activity = screenshotanalyzeractivity;
	}

	public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
	{
		// Mode 0 is MODE_PRIVATE; the file and key names must match wherever the flag is read.
		android.content.SharedPreferences.Editor editor = activity.getSharedPreferences("com.misaren.wordhelp.ss", 0).edit();
		editor.putBoolean("delete_on_scan", flag);
		// commit writes synchronously on the calling thread.
		editor.commit();
	}
}
