/*
 * Click handler that starts decoding the selected image. With no decoded bitmap, it uses a toast
 * to tell the user what to do. Otherwise it shows progress, resets the shared session, clears the
 * preview and starts the decode task.
 */
package com.misaren.screenshot;

import android.view.View;
import android.widget.Toast;

import com.misaren.scramblehelp.R;
import com.misaren.scramblehelp.ScrambleApplication;

final class ScanClickListener implements android.view.View.OnClickListener
{
	final ScreenshotAnalyzerActivity activity;

	ScanClickListener(ScreenshotAnalyzerActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View view)
	{
		if(activity.decodeTask.bitmap == null)
		{
			// No drawable means nothing was picked yet. A drawable with no bitmap means an image
			// is shown that cannot be scanned, so the user is asked to pick another.
			if(activity.previewImage.getDrawable() == null)
				Toast.makeText(activity.getApplicationContext(), "Please select an image to scan first", Toast.LENGTH_LONG).show();
			else
				Toast.makeText(activity.getApplicationContext(), "Please try selecting another image", Toast.LENGTH_LONG).show();
		} else
		{
			// The session is reset and the preview cleared before the task starts.
			activity.selectionLayout.findViewById(R.id.progress_layout).setVisibility(View.VISIBLE);
			ScrambleApplication.session.reset();
			activity.previewImage.setImageBitmap(null);
			activity.decodeTask.start();
		}
	}
}
