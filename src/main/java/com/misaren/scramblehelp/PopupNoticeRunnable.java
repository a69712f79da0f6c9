/*
 * Hides the popup activity's auto-switched view; it runs through a handler, so the view change
 * happens on that handler's thread.
 */
package com.misaren.scramblehelp;

import android.view.View;

final class PopupNoticeRunnable implements Runnable
{
	final PopupNoticeThread thread;
	
	PopupNoticeRunnable(PopupNoticeThread popupNoticeThread)
	{
		thread = popupNoticeThread;
	}

	@Override
	public final void run()
	{
		thread.activity.findViewById(R.id.view_auto_switched).setVisibility(View.GONE);
	}

}
