package com.misaren.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.misaren.scramblehelp.R;
import com.misaren.scramblehelp.ScrambleApplication;

/**
 * Step-by-step help shown in its own window. It holds a message, Next and Back buttons, an
 * optional Close Help button, and for steps 1 to 5 an arrow pointing up at one screen x position.
 */
public final class HelpOverlayView extends ViewGroup {

	/** Global static variable for quick access. */
	public static boolean shown = false;

	static HelpOverlayView instance;
	/**
	 * Indexed by step. Texts 1 to 5 each match an arrow in dispatchDraw, and the last entry is
	 * shown with "Done".
	 */
	static final String[] helpTexts = new String[] {
			"Welcome to the results view for in-game mode! We'll quickly walk you through how this works, then you can be on your way.",
			"All words you can make will be displayed up here, one at a time.",
			"This button will move to the next result.",
			"This button will go backwards one result.",
			"This button will skip to a random result that you haven't used yet. This makes it less obvious to your opponent that you're getting help.",
			"This button will remove the overlay (for when you've finished your game).",
			"Beneath these instructions is a green line with one blue dot. To make the word shown at the top, place your finger on the blue dot and trace the line.",
			"Your game is currently paused, but just click the \"Resume\" button through the overlay (after clicking \"Done\" below) to get started." };

	private final Path arrowPath = new Path();
	private final float density;
	final int screenWidth;
	final int screenHeight;
	private final int thirdArrowX;
	private final int secondArrowX;
	private final int fourthArrowX;
	private final int fifthArrowX;

	private WindowManager.LayoutParams layoutParams;

	int textY;
	TextView messageView;
	int step;
	final int padding;

	Button nextButton;
	Button backButton;
	Button closeButton;

	private View.OnClickListener clickListener;

	private final Paint arrowPaint;

	/**
	 * The constructor for the overlay.
	 * 
	 * @param context
	 *            The context from which to make a view.
	 * @param screenHeight
	 *            The height of the overlay in pixels.
	 * @param prevButtonX
	 *            The x position of the previous button, where the third arrow points.
	 * @param nextButtonX
	 *            The x position of the next button, where the second arrow points.
	 * @param randomButtonX
	 *            The x position of the random button, where the fourth arrow points.
	 * @param closeButtonX
	 *            The x position of the close button, where the fifth arrow points.
	 * @param vertical
	 *            The overlay's vertical location on the screen.
	 */
	private HelpOverlayView(final Context context, final int screenHeight, final int prevButtonX, final int nextButtonX, final int randomButtonX, final int closeButtonX,
			final int vertical) {
		super(context);
		clickListener = new HelpClickListener(this);

		step = 0;
		final Resources res = context.getResources();
		final DisplayMetrics metrics = res.getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		density = metrics.density;

		this.screenHeight = screenHeight;
		// The arrows are numbered by step, and step 2 explains Next before step 3 explains Prev.
		thirdArrowX = prevButtonX;
		secondArrowX = nextButtonX;
		fourthArrowX = randomButtonX;
		fifthArrowX = closeButtonX;

		setBackgroundColor(0xaa000000);

		float messageTextSize;
		float buttonTextSize;
		// Sizes are chosen in dp by screen size bucket and converted to pixels here, which is why
		// COMPLEX_UNIT_PX is used below.
		if ((res.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			messageTextSize = 29 * density;
			buttonTextSize = 39 * density;
		} else if ((res.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			messageTextSize = 26 * density;
			buttonTextSize = 35 * density;
		} else {
			messageTextSize = 22 * density;
			buttonTextSize = 30 * density;
		}

		padding = (int) (10 * density);

		messageView = new TextView(context);
		messageView.setGravity(Gravity.CENTER);
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, messageTextSize);
		messageView.setTextColor(0xffffffff);
		messageView.setText(helpTexts[0]);
		addView(messageView);

		nextButton = new Button(context);
		nextButton.setText("  Next  ");
		nextButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
		nextButton.setTextColor(0xffdddddd);
		nextButton.setGravity(Gravity.CENTER);
		nextButton.setBackgroundResource(R.drawable.padded_flat_green_button);
		nextButton.setOnClickListener(clickListener);
		addView(nextButton);

		backButton = new Button(context);
		backButton.setText("  Back  ");
		backButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
		backButton.setTextColor(0xffdddddd);
		backButton.setGravity(Gravity.CENTER);
		backButton.setOnClickListener(clickListener);
		backButton.setBackgroundResource(R.drawable.padded_flat_green_button);
		// Step 0 has no way back, so Back starts hidden and Next is shown alone.
		backButton.setVisibility(View.GONE);
		addView(backButton);

		// Close Help exists only once the overlay has been seen before. Otherwise closeButton
		// stays null, and every use of it checks for that.
		if (ScrambleApplication.seenOverlay) {
			closeButton = new Button(context);
			closeButton.setText(" Close Help ");
			closeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize - 3);
			closeButton.setTextColor(0xffdddddd);
			closeButton.setGravity(Gravity.CENTER);
			closeButton.setBackgroundResource(R.drawable.padded_flat_green_button);
			closeButton.setOnClickListener(clickListener);
			addView(closeButton);
		}

		// The window is not focusable, so key input stays with the app below, but it is touchable,
		// so the buttons work. The height is WRAP_CONTENT, yet onMeasure always reports
		// screenWidth by screenHeight.
		layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
						| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);

		layoutParams.gravity = Gravity.TOP;
		layoutParams.y = vertical;

		arrowPaint = new Paint();
		arrowPaint.setStyle(Paint.Style.FILL);
		arrowPaint.setStrokeWidth(7 * density);
		arrowPaint.setColor(0xffffffff);
	}

	/**
	 * Measures the children and then the view itself.
	 * 
	 * @param widthMeasureSpec
	 *            The width spec to use.
	 * @param heightMeasureSpec
	 *            The height spec to use.
	 */
	@Override
	protected final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		// Next is first measured unconstrained to get its natural size. With Back visible, both
		// buttons take that size. When Next is alone it grows to twice the width and 1.5 times the
		// height, so 120 by 60 becomes 240 by 90.
		nextButton.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		final int buttonWidth = nextButton.getMeasuredWidth();
		final int buttonHeight = nextButton.getMeasuredHeight();
		if (backButton.getVisibility() == View.VISIBLE) {
			backButton.measure(MeasureSpec.makeMeasureSpec(buttonWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(buttonHeight, MeasureSpec.EXACTLY));
			nextButton.measure(MeasureSpec.makeMeasureSpec(buttonWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(buttonHeight, MeasureSpec.EXACTLY));
		} else
			nextButton.measure(MeasureSpec.makeMeasureSpec(buttonWidth * 2, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(buttonHeight * 3 / 2, MeasureSpec.EXACTLY));
		if (closeButton != null)
			closeButton.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);

		// The message gets the full width and the height above the buttons, and Gravity.CENTER
		// centres its text within that space.
		layoutMessage();
		setMeasuredDimension(screenWidth, screenHeight);
	}

	void layoutMessage() {
		messageView.measure(MeasureSpec.makeMeasureSpec(screenWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
				screenHeight - nextButton.getMeasuredHeight() - padding, MeasureSpec.EXACTLY));
	}

	/**
	 * Measures the new text at its natural height so that textY is where its top lands when
	 * centred above the buttons. With screenHeight 800, buttons 60 and padding 20, a 100 px text
	 * gives 360 - 50 = 310. The arrow's line ends at textY.
	 */
	void updateMessage() {
		messageView.setText(HelpOverlayView.helpTexts[step]);
		messageView.measure(MeasureSpec.makeMeasureSpec(screenWidth, MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED);
		textY = (screenHeight - nextButton.getMeasuredHeight() - padding) / 2 - messageView.getMeasuredHeight() / 2;
		invalidate();
	}

	/**
	 * Lays out this view.
	 * 
	 * @param changed
	 *            Whether the size or position of this view changed.
	 * @param left
	 *            The left edge of the new layout.
	 * @param top
	 *            The top edge of the new layout.
	 * @param right
	 *            The right edge of the new layout.
	 * @param bottom
	 *            The bottom edge of the new layout.
	 */
	@Override
	protected final void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
		final int height = nextButton.getMeasuredHeight();

		// The message fills from the top, and the Close Help button is laid over its top edge.
		messageView.layout(0, 0, screenWidth, messageView.getMeasuredHeight());

		final int width = nextButton.getMeasuredWidth();
		if (backButton.getVisibility() == View.VISIBLE) {
			// Equal outer margins with one gap between the buttons. A width of 1080 with 200 px
			// buttons gives a gap of 170, Back at 255 to 455 and Next at 625 to 825.
			final int separation = (screenWidth - width * 2) / 4;
			final int leftSide = (screenWidth - separation - width * 2) / 2;
			backButton.layout(leftSide, screenHeight - padding - height, leftSide + width, screenHeight - padding);
			nextButton.layout(leftSide + width + separation, screenHeight - padding - height, leftSide + width + separation + width,
					screenHeight - padding);
		} else {
			final int leftSide = (screenWidth - width) / 2;
			nextButton.layout(leftSide, screenHeight - padding - height, leftSide + width, screenHeight - padding);
		}

		if (closeButton != null) {
			final int closeWidth = closeButton.getMeasuredWidth();
			final int closeHeight = closeButton.getMeasuredHeight();
			final int position = (screenWidth - closeWidth) / 2;
			closeButton.layout(position, 0, position + closeWidth, closeHeight);
		}
	}

	/**
	 * Draw the view on the screen.
	 * 
	 * @param canvas
	 *            The canvas to draw on.
	 */
	@Override
	protected final void dispatchDraw(final Canvas canvas) {
		super.dispatchDraw(canvas);

		// Step 1 points midway between the second and third arrow positions. Steps 0, 6 and 7 draw
		// no arrow.
		if (step == 1)
			drawArrow(canvas, (thirdArrowX + secondArrowX) / 2);
		else if (step == 2)
			drawArrow(canvas, secondArrowX);
		else if (step == 3)
			drawArrow(canvas, thirdArrowX);
		else if (step == 4)
			drawArrow(canvas, fourthArrowX);
		else if (step == 5)
			drawArrow(canvas, fifthArrowX);
	}

	/**
	 * Draws a shaft from the triangle's base down to textY, then a triangle 34 dp wide with its
	 * tip at y 0. The path is reset so the next call doesn't add to it.
	 */
	private void drawArrow(final Canvas canvas, final float centerX) {
		// Draw the line:
		canvas.drawLine(centerX, 20 * density, centerX, textY, arrowPaint);

		// Now the triangle:
		arrowPath.moveTo(centerX, 0);
		arrowPath.lineTo(centerX - 17 * density, 20 * density);
		arrowPath.lineTo(centerX + 17 * density, 20 * density);
		arrowPath.close();
		canvas.drawPath(arrowPath, arrowPaint);
		arrowPath.reset();
	}

	/**
	 * Adds this help overlay to the window, after removing any old help overlays if they exist.
	 * If one doesn't exist, it will be created.
	 * 
	 * @param ctxt The context to use when creating the overlay.
	 * @param wm The window manager to replace the window.
	 * @param screenHeight The height of the overlay.
	 */
	public static void show(final Context ctxt, final WindowManager wm, final int screenHeight, final int prevButtonX, final int nextButtonX, final int randomButtonX, final int closeButtonX,
			final int vertical) {
		// The flag is set on every call. An existing instance is reused, and its constructor
		// arguments stay as first given. Removing before adding keeps addView from failing on an
		// attached view.
		shown = true;

		if (instance == null)
			instance = new HelpOverlayView(ctxt, screenHeight, prevButtonX, nextButtonX, randomButtonX, closeButtonX, vertical);
		HelpOverlayView.hide(wm);
		wm.addView(instance, instance.layoutParams);
	}

	/**
	 * Removes the overlay from the window if it is currently shown.
	 * 
	 * @param wm The window manager to use when removing the window.
	 */
	public static void hide(final WindowManager wm) {
		// removeView throws when the view isn't attached, and that is ignored.
		if (instance != null)
			try {
				wm.removeView(instance);
			} catch (final Exception e) {
				// Silently fail. There's nothing to do that would fix it anyway.
			}
	}
}
