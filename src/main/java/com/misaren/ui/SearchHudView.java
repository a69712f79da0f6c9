package com.misaren.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.misaren.scramblehelp.FontLoader;
import com.misaren.scramblehelp.R;

/**
 * Shows a search HUD overlay with an on-screen keyboard.
 */
public final class SearchHudView extends RelativeLayout {
	/**
	 * One shared view, created on the first show with that call's context, width and mode.
	 */
	private static SearchHudView instance = null;
	private WindowManager.LayoutParams layoutParams;
	private final int width;
	private KeyboardView keyboardView;
	Button switchButton;
	Button hideButton;
	Button helpButton;
	int offsetX = 0;
	int offsetY = 0;
	int mode;
	/**
	 * Handles key events on the HUD keyboard
	 */
	KeyboardView.OnKeyboardActionListener keyListener = new HudKeyListener(this);
	private OnClickListener clickListener = new HudClickListener(this);
	
	private SearchHudView(Context context, int width, int mode) {
		super(context);
		this.width = width;
		RelativeLayout.inflate(context, R.layout.search_hud_keyboard, this);
		// A system alert window needs overlay permission; it is not focusable, so the app
		// underneath keeps input focus and keys arrive only through the keyboard listener.
		layoutParams = new WindowManager.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
		layoutParams.gravity = Gravity.BOTTOM;
		keyboardView = (KeyboardView) findViewById(R.id.keyboard);
		keyboardView.setKeyboard(new Keyboard(context, R.xml.kbd));
		keyboardView.setVisibility(VISIBLE);
		keyboardView.setEnabled(true);
		keyboardView.setPreviewEnabled(true);
		keyboardView.setOnKeyboardActionListener(keyListener);
		// Measured at the given width up front, before the view is attached.
		keyboardView.measure(MeasureSpec.makeMeasureSpec(this.width, MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED);
		switchButton = (Button)findViewById(R.id.btn_switch_to_solve);
		switchButton.setOnClickListener(clickListener);
		FontLoader.applyFont(switchButton);
		hideButton = (Button)findViewById(R.id.btn_hide);
		hideButton.setOnClickListener(clickListener);
		FontLoader.applyFont(hideButton);
		helpButton = (Button)findViewById(R.id.btn_help);
		helpButton.setOnClickListener(clickListener);
		FontLoader.applyFont(helpButton);
		this.mode = mode;
	}

	
	/**
	 * Shows the view
	 * @param context The context to use
	 * @param windowManager Where to add the view
	 * @param width The width of the view
	 * @param mode The current mode
	 */
	public static void show(Context context, WindowManager windowManager, int width, int mode) {
		// Later calls reuse it, so their width and mode are not applied.
		if (instance == null){
			instance = new SearchHudView(context, width, mode);
		}
		// Removing first avoids adding a view that is already attached, which the window manager
		// rejects.
		hide(windowManager);
		windowManager.addView(instance, instance.layoutParams);
	}
	
	/**
	 * Removes the view from the given WindowManager
	 * @param windowManager The WindowManager to remove the view from
	 */
	public static void hide(WindowManager windowManager) {
		if (instance != null){
			// removeView throws when the view is not attached, so hide may be called when nothing
			// is shown.
			try{windowManager.removeView(instance);}catch(Exception ex){
				//Already hidden
			}
		}
	}
	
	/**
	 * Lays out every child across the full bounds of this view
	 */
	@Override
	protected final void onLayout(boolean changed, int l, int t, int r, int b) {
		// Every child gets the full bounds of this view.
		for (int i = 0; i < getChildCount(); i++) {
			final View child = getChildAt(i);
			child.layout(l, t, r, b);
		}
	}
}
