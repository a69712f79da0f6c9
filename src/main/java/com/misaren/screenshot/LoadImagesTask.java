/*
 * Queries the device image store on a background thread. Back on the main thread, a non-null
 * cursor is wrapped in a thumbnail adapter, set on the activity's grid, and the tap handler is
 * installed. A null cursor changes nothing.
 */
package com.misaren.screenshot;

import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;

import com.misaren.ss.gallery.ImageCursorAdapter;
import com.misaren.ss.gallery.ImageStoreQuery;

final class LoadImagesTask extends AsyncTask
{
	final ScreenshotAnalyzerActivity activity;

	protected final Object doInBackground(Object params[])
	{
		return ImageStoreQuery.queryImages(activity.getApplicationContext());
	}

	protected final void onPostExecute(Object obj)
	{
		// Runs on the main thread, so it may touch the activity's views; the Object result is the
		// cursor returned by doInBackground.
		Cursor cursor = (Cursor)obj;
		super.onPostExecute(cursor);
		if(cursor != null)
		{
			activity.thumbnailAdapter = new ImageCursorAdapter(activity, cursor);
			activity.gridView.setAdapter(activity.thumbnailAdapter);
			// An empty result hides the thumbnails, but the listener is still set.
			if(activity.thumbnailAdapter.getCount() == 0)
				activity.thumbnailContainer.setVisibility(View.GONE);
			activity.gridView.setOnItemClickListener(new ImageItemClickListener(this));
		}
	}

	LoadImagesTask(ScreenshotAnalyzerActivity activity)
	{
		super();
		this.activity = activity;
	}

	LoadImagesTask(ScreenshotAnalyzerActivity activity, byte unused)
	{
		this(activity);
	}
}
