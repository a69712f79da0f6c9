package com.misaren.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misaren.scramblehelp.R;

/**
 * Help over the game for the HUD: a text below the bar that stays until it is closed, and the
 * door to the in-game help page. Its window starts at the bar's top and is clear there, so the
 * bar it explains shows through.
 */
public final class TutorialOverlay extends LinearLayout {
	/** The mode of the keyboard HUD that types the board over the game. */
	public static final int MODE_KEYBOARD = 0;
	/** Indexed by mode. */
	static final String[] texts = new String[] {
			"Type your board here as your game shows it, row by row from the top left. The tiles typed so far show in the bar above."
					+ " For a bonus tile, press its key (DL, DW, TL, TW) before its letter; Del takes back a tile."
					+ " Once the 16th tile is typed, the app opens with your board, ready to solve.\n\n"
					+ "Switch goes back to the app without this board, Hide removes the keyboard, and Help shows this again." };

	/** True while a tutorial that must be read before the HUD can be hidden is on screen. */
	public static boolean blocking = false;

	/**
	 * One window serves every show; it is built with the first context and reused.
	 */
	private static TutorialOverlay instance;
	private final WindowManager.LayoutParams layoutParams;
	private final int padding;
	private final TextView messageView;
	final Button moreButton;
	final Button closeButton;

	private TutorialOverlay(final Context context) {
		super(context);
		setOrientation(VERTICAL);
		// 10 dp, so 20 px at a density of 2, used around the text and between the buttons.
		padding = (int) (10 * context.getResources().getDisplayMetrics().density);
		messageView = new TextView(context);
		messageView.setTextColor(0xffffffff);
		// In sp, so it follows the user's font scale.
		messageView.setTextSize(16);
		addView(messageView);
		final LinearLayout buttons = new LinearLayout(context);
		final OnClickListener listener = new TutorialClickListener(this);
		moreButton = addButton(buttons, listener, "More help");
		closeButton = addButton(buttons, listener, "Close");
		addView(buttons);
		// WRAP_CONTENT height grows the window with the text and the bar space above it.
		layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
				PixelFormat.TRANSLUCENT);
		layoutParams.gravity = Gravity.TOP;
	}

	private Button addButton(final LinearLayout row, final OnClickListener listener, final String text) {
		final Button button = new Button(getContext());
		button.setText(text);
		button.setTextColor(0xffffffff);
		button.setBackgroundResource(R.drawable.padded_flat_green_button);
		button.setOnClickListener(listener);
		final LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		lp.setMargins(padding, padding, padding, 0);
		row.addView(button, lp);
		return button;
	}

	/**
	 * Shows the tutorial for a mode.
	 * @param barBottom The bar's bottom, where the text starts
	 * @param barTop The bar's top, where the window starts
	 * @param mode The HUD's mode, which picks the text
	 * @param blockHide Whether the HUD may not be hidden until the tutorial is closed
	 */
	public static void show(final Context context, final WindowManager wm, final int barBottom, final int barTop, final int mode,
			final boolean blockHide) {
		if (instance == null)
			instance = new TutorialOverlay(context);
		instance.messageView.setText(texts[mode]);
		// The black is inset from the top by the bar's height, so with barTop 0 and barBottom 192
		// the first 192 px stay clear over the bar.
		instance.setBackgroundDrawable(new InsetDrawable(new ColorDrawable(0xdd000000), 0, barBottom - barTop, 0, 0));
		final int p = instance.padding;
		// The same offset pushes the text below the bar: 192 + 20 px at the top in that example.
		instance.setPadding(p, barBottom - barTop + p, p, p);
		// With top gravity, y is the distance from the screen's top, so the window starts level
		// with the bar.
		instance.layoutParams.y = barTop;
		hide(wm);
		// Set after hide, because hide clears blocking.
		blocking = blockHide;
		wm.addView(instance, instance.layoutParams);
	}

	public static void hide(final WindowManager wm) {
		// Cleared before the removal, so blocking ends even when the window was not attached.
		blocking = false;
		// removeView throws when the view isn't attached, and that is ignored.
		if (instance != null)
			try {
				wm.removeView(instance);
			} catch (final Exception e) {
			}
	}
}
