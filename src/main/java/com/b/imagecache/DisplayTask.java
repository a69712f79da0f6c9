package com.b.imagecache;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.misaren.scramblehelp.R;

/**
 * Task class containing a bitmap to display in an image view
 *
 */
final class DisplayTask implements Runnable
{
	private final Bitmap bitmap;
	private final ImageView view;
	final ImageLoader loader;

	public DisplayTask(ImageLoader loader, Bitmap bitmap, ImageView view)
	{
	    this.loader = loader;
		this.bitmap = bitmap;
		this.view = view;
	}

	/**
	 * task is run in ui thread, posted from background thread
	 */
	@Override
	public final void run()
	{
		// A null bitmap means loading failed, so the view gets the placeholder back.
		if (bitmap != null)
		{
			view.setImageBitmap(bitmap);
		}
		else
			view.setImageResource(R.drawable.placeholder);
	}
}
