package com.misaren.screenshot;

final class NotInDatabaseRunnable implements Runnable
{
	final MethodFetchThread thread;

	NotInDatabaseRunnable(MethodFetchThread methodfetchthread)
	{
		thread = methodfetchthread;
	}

	/**
	 * Runs on the dialog's handler thread; it hides the progress bar (8 is View.GONE) and shows
	 * the fallback text.
	 */
	public final void run()
	{
		thread.dialog.progressBar.setVisibility(8);
		thread.dialog.methodText.setText("It appears that your device isn't in our database yet. If you know of a way to take screenshots on your phone, please send me an email at support@screenshots.example and I'll add it to the list!");
	}
}
