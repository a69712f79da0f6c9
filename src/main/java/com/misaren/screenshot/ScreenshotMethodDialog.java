/*
 * Dialog that explains how to take screenshots on the device. It asks the local lookup first. If
 * the lookup has no answer, it shows a progress bar and starts a background fetch, whose runnables
 * later fill in the text. It also wires a web-search button and an OK button that dismisses it,
 * and provides the percent-encoding used by both the fetch and the search.
 */
package com.misaren.screenshot;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.misaren.scramblehelp.R;

public final class ScreenshotMethodDialog extends Dialog
{
	TextView methodText;
	/**
	 * Set only when the lookup fails, which is the only path whose runnables hide it.
	 */
	View progressBar;

	public ScreenshotMethodDialog(Context context, String model, int apiLevel, String manufacturer)
	{
		super(context);
		ViewGroup content = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.screenshot_method_dialog, null);
		methodText = (TextView)content.findViewById(R.id.tv_screenshot_method);
		// ARGB values: opaque black background with opaque white text.
		methodText.setBackgroundColor(0xff000000);
		methodText.setTextColor(0xffffffff);
		String message = ScreenshotMethodLookup.getMethodMessage(model, apiLevel, manufacturer);
		if(message != null)
		{
			methodText.setText(message);
		} else
		{
			// Unknown model: ask the server in the background
			progressBar = content.findViewById(R.id.pb_progress);
			progressBar.setVisibility(View.VISIBLE);
			// Bound to the constructing thread's looper, so runnables posted by the fetch thread
			// run there.
			Handler handler = new Handler();
			new MethodFetchThread(this, model, handler).start();
		}
		content.findViewById(R.id.btn_google_it).setOnClickListener(new GoogleSearchListener(this, model, context));
		content.findViewById(R.id.btn_ok).setOnClickListener(new DismissDialogListener(this));
		setContentView(content);
		setTitle("Taking Screenshots");
	}

	// Percent-encodes reserved characters and characters above U+0080
	public static String urlEncode(String text)
	{
		StringBuilder encoded = new StringBuilder();
		char chars[] = text.toCharArray();
		int length = chars.length;
		for(int index = 0; index < length; index++)
		{
			char c = chars[index];
			boolean needsEscape = c > 0x80 || c < 0 || " %$&+,/:;=?@<>#%".indexOf(c) >= 0;
			if(!needsEscape)
			{
				encoded.append(c);
				continue;
			}
			encoded.append('%');
			// The code value is split into two hex digits, e.g. '&' is 38, giving 2 and 6, so
			// "%26".
			encoded.append(toHexDigit(c / 16));
			encoded.append(toHexDigit(c % 16));
		}
		return encoded.toString();
	}

	private static char toHexDigit(int i)
	{
		char c;
		if(i < 10)
			c = (char)('0' + i);
		else
			c = (char)('A' + i - 10);
		return c;
	}

}
