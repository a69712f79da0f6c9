/*
 * Posts and cancels the app's single status-bar notification. What a tap does depends on the
 * static hudMode flag: in HUD mode it starts HUDService with a search action and the given height;
 * otherwise it opens SearchPopupActivity. Show and cancel share one notification ID and a lazily
 * cached NotificationManager.
 */
package com.misaren.scramblehelp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public final class NotificationHelper
{
	private static NotificationManager notificationManager;
	
	/**
	 * Read only when showNotification runs, so a change takes effect only when the notification is
	 * posted again.
	 */
	public static boolean hudMode = false;
	
	public static void showNotification(Context context, boolean ticker, int heightPixels)
	{
		int icon = R.drawable.ic_launcher;
		String contentText, tickerText = null;
		
		contentText = "Select to build your best words!";
		// tickerText stays null unless a ticker is requested.
		if(ticker)
			tickerText = context.getString(R.string.notification_ticker_text);
		PendingIntent contentIntent;
		
		if(hudMode)
		{
			Intent i = new Intent(context, HUDService.class);
			i.setAction("search");
			i.putExtra("height", heightPixels);
			// With request code 0 and FLAG_UPDATE_CURRENT, an existing matching PendingIntent gets
			// the new extras, so the latest height is delivered.
			contentIntent = PendingIntent.getService(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
		}
		else
		{			
			Intent intent = new Intent(context, SearchPopupActivity.class);
			contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		}
		
		Notification notification = new Notification.Builder(context).setSmallIcon(icon).setTicker(tickerText)
				.setWhen(System.currentTimeMillis()).setContentTitle("Scramble Help").setContentText(contentText)
				.setContentIntent(contentIntent).build();
		
		getNotificationManager(context).notify(83989, notification);
	}
	
	public static void cancelNotification(Context context)
	{
		getNotificationManager(context).cancel(83989);
	}
	
	private static NotificationManager getNotificationManager(Context context)
	{
		if(notificationManager == null)
			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		return notificationManager;
	}
}
