/*
 * Waits 2.5 seconds off the calling thread, then posts a PopupHideRunnable to the handler, which
 * hides the notice there.
 */
package com.misaren.scramblehelp;

import android.os.Handler;

final class PopupHideThread extends Thread
{
	final SearchPopupActivity activity;
	private final Handler handler;
	
	PopupHideThread(SearchPopupActivity act, Handler h)
	{
		activity = act;
		handler = h;
	}

	@Override
	public final void run()
	{
		try
		{
			sleep(2500);
		}
		catch(Exception e){}
		handler.post(new PopupHideRunnable(this));
	}

}
