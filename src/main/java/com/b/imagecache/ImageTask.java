package com.b.imagecache;

import android.widget.ImageView;

/**
 * Task to load an image into a view, executed in the loader thread
 */
final class ImageTask
{
	/**
	 * Read by LoaderThread after popping; display compares view by identity to drop duplicate
	 * tasks.
	 */
	public String url;
	public ImageView view;
	final ImageLoader loader;

	public ImageTask(ImageLoader loader, String url, ImageView view)
	{
	    this.loader = loader;
		this.url = url;
		this.view = view;
	}
}
