/*
 * Gives text views one shared typeface, loaded lazily from the bundled Roboto asset on first use,
 * with the platform default as fallback.
 */
package com.misaren.scramblehelp;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public final class FontLoader
{
	private static Typeface typeface = null;
	
    public static void applyFont(TextView textView)
    {
    	if(typeface == null)
    	{
            Context context = textView.getContext();
            
            try
            {
				typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
			}
            catch (Exception e)
            {
				// A failed load is cached too, so later calls reuse the default without retrying.
				typeface = Typeface.DEFAULT;
			}
    	}
        textView.setTypeface(typeface);
    }
}
