/*
 * Worker thread that fetches a screenshot method for one model from a server and reads the whole
 * reply line by line. It then posts the result back through the dialog's handler, so that only the
 * handler's thread touches the dialog's views. It posts the fetched text, a not-in-database notice
 * or a connection-error text.
 */
package com.misaren.screenshot;

import android.os.Handler;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

final class MethodFetchThread extends Thread
{
	final ScreenshotMethodDialog dialog;
	private final String model;
	private final Handler handler;
	MethodFetchThread(ScreenshotMethodDialog dialog, String model, Handler handler)
	{
		super();
		this.dialog = dialog;
		this.model = model;
		this.handler = handler;
	}

	public final void run()
	{
		BufferedReader reader = null;
		// Zero lines read means an empty reply, which is treated like an unknown model.
		int lineCount = 0;
		try
		{
			String encodedModel = ScreenshotMethodDialog.urlEncode(model);
			URL url = new URL("http://screenshots.example/get_sc_method.php?model=" + encodedModel);
			reader = new BufferedReader(new InputStreamReader(url.openStream()));
			StringBuffer response = new StringBuffer();
			do
			{
				String line = reader.readLine();
				if(line == null)
					break;
				// A blank line adds an extra newline, so the lines "a", "", "b" build
				// "a\n\n\nb\n".
				if(line.equals(""))
					response.append("\n");
				else
					response.append(line);
				response.append("\n");
				lineCount++;
			} while(true);
			// The server answers "n/a" for models it does not know
			if(lineCount != 0 && !response.toString().equals("n/a\n"))
				handler.post(new ShowFetchedMethodRunnable(this, response));
			else
				handler.post(new NotInDatabaseRunnable(this));
		}
		catch(Exception exception) {
			// On any exception the progress bar gives way to a message about the failure.
			exception.printStackTrace();
			handler.post(new ShowFetchedMethodRunnable(this, new StringBuffer("Couldn't reach the server. Please check your connection and try again.")));
		}
		finally {
			try
			{
				// Errors from close are dropped, including the one raised when opening the stream
				// failed and reader is still null.
				reader.close();
			}
			catch(Exception e1)
			{
			}
		}
	}

}
