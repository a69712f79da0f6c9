package com.misaren.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Help over the game for the HUD: a text below the bar that stays until it is tapped. Its window
 * starts at the bar's top and is clear there, so the bar it explains shows through.
 */
public final class TutorialOverlay extends TextView {
	/** The mode of the keyboard HUD that types the board over the game. */
	public static final int MODE_KEYBOARD = 0;
	/** Indexed by mode. */
	static final String[] texts = new String[] {
			"Type your board here as your game shows it, row by row from the top left. The tiles typed so far show in the bar above."
					+ " For a bonus tile, press its key (DL, DW, TL, TW) before its letter; Del takes back a tile."
					+ " Once the 16th tile is typed, the app opens with your board, ready to solve.\n\n"
					+ "Switch goes back to the app without this board, Hide removes the keyboard, and Help shows this again.\n\n"
					+ "Tap here to close." };

	/** True while a tutorial that must be read before the HUD can be hidden is on screen. */
	public static boolean blocking = false;

	private static TutorialOverlay instance;
	private final WindowManager.LayoutParams layoutParams;
	private final int padding;

	private TutorialOverlay(final Context context) {
		super(context);
		padding = (int) (10 * context.getResources().getDisplayMetrics().density);
		setTextColor(0xffffffff);
		setTextSize(16);
		setOnClickListener(new TutorialCloseListener());
		layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
				PixelFormat.TRANSLUCENT);
		layoutParams.gravity = Gravity.TOP;
	}

	/**
	 * Shows the tutorial for a mode.
	 * @param vertical The bar's bottom, where the text starts
	 * @param barTop The bar's top, where the window starts
	 * @param mode The HUD's mode, which picks the text
	 * @param blockHide Whether the HUD may not be hidden until the tutorial is closed
	 */
	public static void show(final Context context, final WindowManager wm, final int vertical, final int barTop, final int mode,
			final boolean blockHide) {
		if (instance == null)
			instance = new TutorialOverlay(context);
		instance.setText(texts[mode]);
		instance.setBackgroundDrawable(new InsetDrawable(new ColorDrawable(0xdd000000), 0, vertical - barTop, 0, 0));
		final int p = instance.padding;
		instance.setPadding(p, vertical - barTop + p, p, p);
		instance.layoutParams.y = barTop;
		hide(wm);
		blocking = blockHide;
		wm.addView(instance, instance.layoutParams);
	}

	public static void hide(final WindowManager wm) {
		blocking = false;
		// removeView throws when the view isn't attached, and that is ignored.
		if (instance != null)
			try {
				wm.removeView(instance);
			} catch (final Exception e) {
			}
	}
}
