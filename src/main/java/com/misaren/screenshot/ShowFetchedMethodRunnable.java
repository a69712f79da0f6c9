package com.misaren.screenshot;

final class ShowFetchedMethodRunnable implements Runnable
{
	final MethodFetchThread thread;
	private final StringBuffer text;

	ShowFetchedMethodRunnable(MethodFetchThread methodfetchthread, StringBuffer stringbuffer)
	{
		thread = methodfetchthread;
		text = stringbuffer;
	}

	public final void run()
	{
		thread.dialog.progressBar.setVisibility(8);
		// Shows the server text as fetched, with each line ending in a newline.
		thread.dialog.methodText.setText(text);
	}
}
