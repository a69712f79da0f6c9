package com.b.imagecache;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * Thread decoding images in the background
 *
 */
final class LoaderThread extends Thread
{
	final ImageLoader loader;
	LoaderThread(ImageLoader loader)
	{
	    this.loader = loader;
	}
	   
	@Override
	public final void run()
	{
	    try
	    {
	    	while (true)
	    	{

	    		/*
	    		 * wait for task when there are no new tasks the thread is
	    		 * deactivated
	    		 */
	    		// Checked under the lock, so a push and notify can't fall between the check and the
	    		// wait.
	    		synchronized (loader.taskStack.tasks)
	    		{
	    			if (loader.taskStack.tasks.size() == 0)
	    			{
	    				loader.taskStack.tasks.wait();
	    			}
	    		}

	    		if (loader.taskStack.tasks.size() != 0)
	    		{
	    			ImageTask task;
	    			synchronized (loader.taskStack.tasks)
	    			{
	    				// Checked again under the lock because display may remove tasks between
	    				// the unlocked check and here.
	    				if (loader.taskStack.tasks.size() == 0)
	    				{
	    					continue;
	    				}
	    				// Pop takes the most recently pushed task, so the newest requests load
	    				// first.
	    				task = (ImageTask) loader.taskStack.tasks.pop();
	    			}

	    			Bitmap bitmap = loader.loadBitmap(task.url);
	    			if (bitmap != null)
	    			{
	    				loader.memoryCache.putBitmap(task.url, bitmap);
	    			}
	    			// The result is shown only if the view's current url still matches; otherwise
	    			// it only lands in the memory cache.
	    			String currentUrl = (String) loader.viewUrls.get(task.view);
	    			if (currentUrl != null && currentUrl.equals(task.url))
	    			{
	    				// view still shows this image
	    				DisplayTask displayTask = new DisplayTask(loader, bitmap,
	    						task.view);
	    				try
	    				{
	    					// Expects the view's context to be an Activity; any other context
	    					// throws, and the result is not shown.
	    					Activity activity = (Activity) task.view.getContext();
	    					activity.runOnUiThread(displayTask);
	    				}
	    				catch (Exception e)
	    				{
	    				}
	    			}
	    		}
	    		// check thread interrupt to stop loading
	    		if (Thread.interrupted())
	    		{
	    			// Interruption ends the loop here or, while waiting, through
	    			// InterruptedException.
	    			return;
	    		}
	    	}
	    }
	    catch (InterruptedException e)
	    {
	    }
	}
}
