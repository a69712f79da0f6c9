package com.misaren.scramblehelp;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.b.imagecache.ImageLoader;
import com.misaren.billing.PurchasePrefs;
import com.misaren.wordsolver.WordSolver;

/**
 * Sets up what every screen shares: the purchase state, the thumbnail loader and the saved
 * settings.
 */
public final class ScrambleApplication extends Application {
	public static ImageLoader imageLoader;
	/** The results the in-game bar has shown for the current board. */
	public static final Session session = new Session();
	/** Whether the in-game help walk-through has been finished once. */
	public static boolean seenOverlay = false;

	@Override
	public void onCreate() {
		super.onCreate();
		// This runs before any activity is created, so screens can read PurchasePrefs at once.
		PurchasePrefs.init(this);
		// The size is 100 dp in pixels, so 200 at density 2.
		imageLoader = new ImageLoader(this, (int) (100 * getResources().getDisplayMetrics().density));

		// With nothing saved, the full span: lengths 2 to 16 and any score of at least 1.
		SharedPreferences prefs = getSharedPreferences("com.misaren.scramblehelp", MODE_PRIVATE);
		WordSolver.minLength = prefs.getInt("min_length", 2);
		WordSolver.maxLength = prefs.getInt("max_length", 16);
		WordSolver.minScore = prefs.getInt("min_points", 1);
		// Integer.MAX_VALUE means no upper points limit, the same as the first max entry of the
		// points dialog.
		WordSolver.maxScore = prefs.getInt("max_points", Integer.MAX_VALUE);
		NotificationHelper.hudMode = prefs.getBoolean("in_game_overlay", false);
		seenOverlay = prefs.getBoolean("seen_overlay", false);
	}

	public static void savePreference(Context context, String key, boolean value) {
		SharedPreferences.Editor ed = context.getSharedPreferences("com.misaren.scramblehelp", MODE_PRIVATE).edit();
		ed.putBoolean(key, value);
		// commit writes synchronously, so the value is stored when this returns.
		ed.commit();
	}
}
