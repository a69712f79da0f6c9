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
	View progressBar;

	/**
	 * Shows the local lookup text when there is one; otherwise fetches it in the background and
	 * shows a progress bar until it arrives.
	 */
	public ScreenshotMethodDialog(Context context, String model, int apiLevel, String manufacturer)
	{
		super(context);
		ViewGroup viewgroup = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.screenshot_method_dialog, null);
		methodText = (TextView)viewgroup.findViewById(R.id.tv_screenshot_method);
		methodText.setBackgroundColor(0xff000000);
		methodText.setTextColor(0xffffffff);
		String message = ScreenshotMethodLookup.getMethodMessage(model, apiLevel, manufacturer);
		if(message != null)
		{
			methodText.setText(message);
		} else
		{
			// Unknown model: ask the server in the background
			progressBar = viewgroup.findViewById(R.id.pb_progress);
			// progressBar is assigned only on this path, the only one whose posted runnables use
			// it.
			progressBar.setVisibility(0);
			// The Handler binds to this thread's looper, so the fetch result is applied on the
			// thread that built the dialog.
			Handler handler = new Handler();
			MethodFetchThread methodfetchthread = new MethodFetchThread(this, model, handler);
			methodfetchthread.start();
		}
		viewgroup.findViewById(R.id.btn_google_it).setOnClickListener(new GoogleSearchListener(this, model, context));
		viewgroup.findViewById(R.id.btn_ok).setOnClickListener(new DismissDialogListener(this));
		setContentView(viewgroup);
		setTitle("Taking Screenshots");
	}

	// Percent-encodes reserved characters and characters above U+0080
	public static String urlEncode(String text)
	{
		StringBuilder stringbuilder = new StringBuilder();
		char chars[] = text.toCharArray();
		int length = chars.length;
		int index = 0;
label0:
		do
		{
label1:
			{
				if(index < length)
				{
					char c = chars[index];
					boolean needsEscape;
					if(c > '\200' || c < 0)
					{
						needsEscape = true;
					} else
					{
						boolean reserved;
						if(" %$&+,/:;=?@<>#%".indexOf(c) >= 0)
							reserved = true;
						else
							reserved = false;
						needsEscape = reserved;
					}
					if(!needsEscape)
					{
						stringbuilder.append(c);
						break label1;
					}
					stringbuilder.append('%');
					// Two hex digits: a space (32) gives 2 and 0, so "%20".
					stringbuilder.append(toHexDigit(c / '\020'));
					stringbuilder.append(toHexDigit(c % '\020'));
				} else
				{
					break label0;
				}
			}
			index++;
		} while(true);
		return stringbuilder.toString();
	}

	/**
	 * 0-9 map to '0'-'9' and 10-15 to 'A'-'F'; 11 gives 'B'.
	 */
	private static char toHexDigit(int i)
	{
		char c;
		if(i < 10)
			c = (char)(i + 48);
		else
			c = (char)((i + 65) - 10);
		return c;
	}

}
