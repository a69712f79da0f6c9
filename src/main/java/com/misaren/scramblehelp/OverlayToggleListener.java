/*
 * Dialog OK handler for the in-game overlay option. If the radio button's state differs from its
 * state when the dialog opened, it sets NotificationHelper's HUD flag and saves the preference. In
 * quick mode it then reposts the notification.
 */
package com.misaren.scramblehelp;

import android.content.DialogInterface;
import android.widget.RadioButton;

final class OverlayToggleListener implements DialogInterface.OnClickListener
{
	final SearchActivity activity;
	private final RadioButton overlayCheckBox;
	private final boolean initialOverlayState;
	
	OverlayToggleListener(SearchActivity act, RadioButton overlaychkbox, boolean wasinoverlay)
	{
		activity = act;
		overlayCheckBox = overlaychkbox;
		initialOverlayState = wasinoverlay;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		boolean overlayOn = overlayCheckBox.isChecked();
		if(overlayOn != initialOverlayState)
		{
			NotificationHelper.hudMode = overlayOn;
			ScrambleApplication.savePreference(activity.getApplicationContext(), "in_game_overlay", overlayOn);
		}
		
		//if in quick mode, update the notification
		if(activity.isQuickMode())
		{
			// Cancel and show again so the notification uses the current tap target and the
			// layout's current measured height.
			NotificationHelper.cancelNotification(activity.getApplicationContext());
			NotificationHelper.showNotification(activity.getApplicationContext(), false, activity.findViewById(R.id.layout_search_activity).getMeasuredHeight());
		}
	}	
}
