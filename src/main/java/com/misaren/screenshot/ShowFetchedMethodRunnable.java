/*
 * Posted to the dialog's handler, it hides the progress bar and shows the fetched method or the
 * connection-error text.
 */
package com.misaren.screenshot;

import android.view.View;

final class ShowFetchedMethodRunnable implements Runnable
{
	final MethodFetchThread thread;
	private final StringBuffer text;

	ShowFetchedMethodRunnable(MethodFetchThread thread, StringBuffer text)
	{
		this.thread = thread;
		this.text = text;
	}

	public final void run()
	{
		thread.dialog.progressBar.setVisibility(View.GONE);
		thread.dialog.methodText.setText(text);
	}
}
