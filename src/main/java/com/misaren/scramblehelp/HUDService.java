package com.misaren.scramblehelp;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.view.WindowManager;

import com.misaren.ui.BoardOverlay;
import com.misaren.ui.HelpOverlayView;
import com.misaren.ui.SearchHudView;
import com.misaren.ui.TraceOverlayView;
import com.misaren.ui.TutorialOverlay;

/**
 * Puts the in-game windows over the game: the results bar with its trace, and for the "search"
 * action the keyboard HUD that types the board.
 */
public final class HUDService extends Service
{
	@Override
	public final IBinder onBind(Intent intent)
	{
		// This service is only started, never bound.
		return null;
	}

	@Override
	public final int onStartCommand(Intent intent, int flags, int startId)
	{
		// Any other action, or a null intent, does nothing.
		if(intent != null && "search".equals(intent.getAction()))
		{
			Context context = getApplicationContext();
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			// Every window is cleared first, so the tiles and keyboard HUD never stack over
			// earlier results.
			hideOverlays(wm);
			// A missing height extra passes 0.
			BoardOverlay.showTiles(context, wm, intent.getIntExtra("height", 0));
			SearchHudView.show(context, wm, context.getResources().getDisplayMetrics().widthPixels, TutorialOverlay.MODE_KEYBOARD);
		}
		// The service is not restarted after being killed; a new "search" intent is needed.
		return START_NOT_STICKY;
	}

	/**
	 * Shows the results over the game: the word bar at the top, the trace of its word, and the
	 * first time the help walk-through below the bar.
	 * @param height The height of the app's screen, from which the windows are placed
	 */
	public static void showOverlay(Context context, int height)
	{
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// The input windows go before the results windows are added.
		SearchHudView.hide(wm);
		TutorialOverlay.hide(wm);
		TraceOverlayView.show(context, wm, height);
		BoardOverlay.showResults(context, wm, height);
		if(!ScrambleApplication.seenOverlay)
		{
			// The walk-through fills the space below the bar. With height 1920, bar top 100 and
			// bar height 200, it is 1620 tall and starts at 300.
			int bottom = BoardOverlay.getBarTop() + BoardOverlay.getBarHeight();
			HelpOverlayView.show(context, wm, height - bottom, BoardOverlay.getButtonX(0), BoardOverlay.getButtonX(1),
					BoardOverlay.getButtonX(2), BoardOverlay.getButtonX(3), bottom);
		}
	}

	/**
	 * Removes every window over the game. An unfinished walk-through stops blocking and comes
	 * again with the next results.
	 */
	public static void hideOverlays(WindowManager wm)
	{
		BoardOverlay.hide(wm);
		TraceOverlayView.hide(wm);
		SearchHudView.hide(wm);
		TutorialOverlay.hide(wm);
		HelpOverlayView.hide(wm);
		// This is cleared here so isHideBlocked stops blocking. seenOverlay stays false, so the
		// walk-through shows again with the next results.
		HelpOverlayView.shown = false;
	}

	/**
	 * Whether the overlays must stay: true while the help walk-through or a blocking tutorial is
	 * on screen.
	 */
	public static boolean isHideBlocked()
	{
		return HelpOverlayView.shown || TutorialOverlay.blocking;
	}
}
