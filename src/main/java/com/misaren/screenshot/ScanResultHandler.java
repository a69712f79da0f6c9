/*
 * Reacts to a finished scan on the handler's thread. It hides the progress layout and clears the
 * preview. On failure it offers a dialog to email the image. On success it hands the decoded
 * letters and colors to the search screen, optionally deletes the image, and finishes the
 * activity.
 */
package com.misaren.screenshot;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.misaren.scramblehelp.R;
import com.misaren.scramblehelp.SearchActivity;
import com.b.imagecache.DiskCache;

import java.io.File;

final class ScanResultHandler implements ScanCallback {
	final ScreenshotAnalyzerActivity activity;

	ScanResultHandler(final ScreenshotAnalyzerActivity _activity)
	{
		activity = _activity;
	}

	@Override
	public final void onResult(boolean success)
	{
		activity.selectionLayout.findViewById(R.id.progress_layout).setVisibility(View.GONE);
		activity.clearPreview();

		if(!success)
			new AlertDialog.Builder(activity)
				.setTitle("Error Scanning")
				.setMessage("This image couldn't be scanned successfully. If you're sure it's an uncropped screenshot of a Scramble With Friends game, please send it to me using the button below. I'll do my best to fix it ASAP!")
				.setPositiveButton("Email Image", new EmailClickListener(this))
				.setNegativeButton("Cancel", null)
				.show();
		else
		{
			final Intent intent = ScreenshotAnalyzerActivity.createSearchIntent(activity);
			// Results travel through static fields of SearchActivity, set before startActivity;
			// the arrays are the decode thread's own, passed by reference rather than copied.
			SearchActivity.fromScreenshot = true;
			SearchActivity.screenshotLetters = activity.decodeTask.letters;
			SearchActivity.screenshotColors = activity.decodeTask.colors;
			activity.startActivity(intent);

			// When deletion is checked, the media-store row whose _ID equals imageName is removed,
			// and then the cached file for imagePath is removed.
			if(activity.deleteCheckBox.isChecked())
			{
				// Delete image.
				activity.getContentResolver().delete(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					MediaStore.Images.Media._ID + "=" + activity.imageName, null);

				// Delete cached image.
				final File diskCache = DiskCache.getFilesFile(activity.imagePath);
				diskCache.delete();
			}

			activity.previewImage.setImageBitmap(null);
			// The null check avoids recycling twice, since run already recycles and nulls bitmap
			// once its pixels are copied.
			if(activity.decodeTask.bitmap != null)
			{
				activity.decodeTask.bitmap.recycle();
				activity.decodeTask.bitmap = null;
			}

			activity.finish();
		}
	}
}
