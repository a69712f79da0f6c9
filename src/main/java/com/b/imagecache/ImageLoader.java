package com.b.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.misaren.scramblehelp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 
 * This class handles loading and caching of images. It consists of a task
 * queue and a transcoding thread running in the background
 * 
 */
public final class ImageLoader
{
	/**
	 * Created here but started only on the first memory-cache miss in display.
	 */
	private final LoaderThread loaderThread = new LoaderThread(this);
	/**
	 * Maps each view to the last url requested for it. Weak keys let views be collected, and the
	 * loader thread compares against this map to drop stale results.
	 */
	final Map viewUrls = Collections.synchronizedMap(new WeakHashMap());
	final MemoryCache memoryCache;
	private final DiskCache diskCache;
	private final ScaledDecoder decoder;

	// queue of tasks that need to be loaded
	TaskStack taskStack = new TaskStack(this);

	/**
	 * constructor
	 * 
	 * @param context
	 *            current activity context
	 * @param imageMaxSize
	 *            maximum size of the thumbnails to display
	 */
	public ImageLoader(Context context, int imageMaxSize)
	{
	    // start the background thread for transcoding
		loaderThread.setPriority(Thread.NORM_PRIORITY - 1);

		// initialize disk cache
		diskCache = new DiskCache(context);

		// intialize memory cache
		memoryCache = new MemoryCache();

		// initialize image decoder
		decoder = new ScaledDecoder(imageMaxSize);
	}

	/**
	 * Displays the image at the specified path in the specified View. This
	 * either takes the image from cache, or adds a load task to the task
	 * queue
	 * 
	 * @param url
	 *            path of the image to show
	 * @param view
	 *            The view in which to display the image
	 */
	public final void display(final String url, final ImageView view)
	{
		
		 try
		 {
	// store url for current view
		viewUrls.put(view, url);

		// first, check for the image in memory cache
		Bitmap cachedBitmap = memoryCache.getBitmap(url);

		// if the image is found in the cache, just display it
		if (cachedBitmap != null)
		{
			view.setImageBitmap(cachedBitmap);
		}
		else
		{
            ImageTask task = new ImageTask(this, url, view);
            // Remove, push and notify under the stack's lock so that the loader thread can't pop
            // meanwhile, and wakes up if it waits on it.
            synchronized (taskStack.tasks)
            {
		    //search task queue for other tasks with same view, remove
            for (int i=0; i < taskStack.tasks.size(); )
            {
                if (((ImageTask)taskStack.tasks.get(i)).view == view)
                {
                    taskStack.tasks.remove(i);
                }
                else i++;
            }
		  
                taskStack.tasks.push(task);
                taskStack.tasks.notifyAll();
            }
            
	    // ensure image transcoding thread is running
	    if (loaderThread.getState() == Thread.State.NEW)
		loaderThread.start();
	    
		    // The placeholder stays until a DisplayTask replaces it.
		    view.setImageResource(R.drawable.placeholder);
		}
		 }
		 catch(Exception e)
		 {
		 }
	}

	/**
	 * transcodes bitmap from orginal file, and stores it in cache (disk)
	 * 
	 * @param url
	 *            path of the original image
	 * @return the bitmap, or null if it could not be loaded
	 */
	final Bitmap loadBitmap(String url)
	{
		// Runs on the loader thread. Returns the scaled copy from the files directory if it
		// decodes; otherwise transcodes the original at url and writes the result there as PNG.
		// Returns null for a null or empty url.
		Bitmap bitmap = null;
		try
		{

			if (url == null || url.equals(""))
			{
				return bitmap;
			}

			File decodedFile = DiskCache.getFilesFile(url);

			// try to load the image from disk
			try
			{
				// A file that is missing or fails to decode falls through to transcoding.
				if (decodedFile.exists())
				{
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inPreferredConfig = Bitmap.Config.RGB_565;
					bitmap = BitmapFactory.decodeFile(decodedFile.getPath(),
							options);
					if (bitmap != null)
						return bitmap;
				}
			}

			// either the file could not be decoded or it doesn't exist
			catch (Exception e)
			{
			}

			try
			{
				// transcode image from original file
				bitmap = decoder.decode(new File(url));

				// and save to cache
				FileOutputStream os = new FileOutputStream(decodedFile);
				// PNG is lossless, so the quality argument has no effect.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
				os.close();
			}
			// if loading failed, try to recover
			catch (OutOfMemoryError e)
			{
				// Out-of-memory is absorbed here; bitmap keeps whatever was decoded before the
				// failure, possibly null.
				System.gc();
			}
			if (bitmap != null)
				return bitmap;
		}
		catch (IOException e)
		{
			// A failed disk write keeps the bitmap decoded above; a failed decode left it null.
			e.printStackTrace();
		}
		return bitmap;
	}
	/**
	 * Pending tasks and disk files remain. Their results are cached but not shown, since no view
	 * url matches anymore.
	 */
	public final void clear()
	{
	    memoryCache.clear();
	    viewUrls.clear();
	}
}
