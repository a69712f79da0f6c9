/*
 * Click handler that opens a web search on how to take screenshots on the given model. It builds a
 * Google search address and fires a view intent.
 */
package com.misaren.screenshot;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class GoogleSearchListener implements View.OnClickListener
{
	final ScreenshotMethodDialog dialog;
	private final String model;
	private final Context context;

	GoogleSearchListener(ScreenshotMethodDialog dialog, String model, Context context)
	{
		super();
		this.dialog = dialog;
		this.model = model;
		this.context = context;
	}

	public final void onClick(View view)
	{
		// The query goes through urlEncode, so a space in the model becomes "%20" (0x20 gives 2
		// and 0).
		Uri uri = Uri.parse("http://www.google.com/search?q=" + ScreenshotMethodDialog.urlEncode("how to take screenshots on the " + model));
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		context.startActivity(intent);
	}
}
