package com.misaren.screenshot;

import android.view.View;

final class NotInDatabaseRunnable implements Runnable
{
	final MethodFetchThread thread;

	NotInDatabaseRunnable(MethodFetchThread thread)
	{
		this.thread = thread;
	}

	/**
	 * Runs on the dialog's handler thread; it hides the progress bar and shows the fallback text.
	 */
	public final void run()
	{
		thread.dialog.progressBar.setVisibility(View.GONE);
		thread.dialog.methodText.setText("It appears that your device isn't in our database yet. If you know of a way to take screenshots on your phone, please send me an email at support@screenshots.example and I'll add it to the list!");
	}
}
