/*
 * Runs on the handler's thread and hides the auto-switched notice view of the thread's popup
 * activity.
 */
package com.misaren.scramblehelp;

import android.view.View;

final class PopupHideRunnable implements Runnable
{
	final PopupHideThread thread;
	
	PopupHideRunnable(PopupHideThread popupHideThread)
	{
		thread = popupHideThread;
	}

	@Override
	public final void run()
	{
		thread.activity.findViewById(R.id.view_auto_switched).setVisibility(View.GONE);
	}

}
