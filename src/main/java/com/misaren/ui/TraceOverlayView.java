package com.misaren.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.misaren.wordsolver.Cell;
import com.misaren.wordsolver.WordSolver;

/**
 * Single window overlay that draws the tracing path of one solution over a 4 by 4 grid. It never
 * takes touch or key input.
 */
public final class TraceOverlayView extends View {

	private static TraceOverlayView instance;

	private WindowManager.LayoutParams layoutParams;

	private final int size;
	private Paint linePaint;
	private Paint dotPaint;

	private final int smallRadius;
	private final int largeRadius;

	/** The word index to draw the trace for. */
	private int wordIndex = 0;

	/**
	 * The constructor for a TraceOverlayView. It sets up the window to not
	 * recieve taps.
	 * 
	 * @param applicationContext
	 *            The application context to use when constructing.
	 * @param screenHeight
	 *            The screen height, from which the window's vertical offset is computed.
	 */
	private TraceOverlayView(final Context applicationContext, final int screenHeight) {
		super(applicationContext);

		final DisplayMetrics metrics = applicationContext.getResources().getDisplayMetrics();
		// Integer maths, multiplied first to keep precision: a 1080 px wide screen gives 1080 *
		// 2725 / 3000 + 2 = 983.
		size = metrics.widthPixels * 2725 / 3000 + 2;
		final float scale = metrics.density;

		// NOT_TOUCHABLE and NOT_FOCUSABLE let taps and keys pass through to the window underneath.
		layoutParams = new WindowManager.LayoutParams(size, size, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);

		layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		// For a screenHeight of 1920, the window sits 470 px below the top.
		layoutParams.y = (int) (screenHeight * 0.245);

		linePaint = new Paint();
		linePaint.setStyle(Paint.Style.FILL);
		linePaint.setColor(0x9900ff00);
		linePaint.setStrokeWidth(5 * scale);

		dotPaint = new Paint();
		dotPaint.setStyle(Paint.Style.FILL);
		dotPaint.setColor(0x990000ff);

		smallRadius = (int) (5 * scale);
		largeRadius = (int) (8 * scale);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(size, size);
	}

	/**
	 * Shows the TraceOverlayView with the trace for a specific word index.
	 * Creates a new view if one doesn't exist.
	 * 
	 * @param ctxt
	 *            The context to use in making the view.
	 * @param index
	 *            The word index to show.
	 * @param screenHeight
	 *            The height from which the window's vertical offset is computed.
	 */
	public static void showWord(final Context ctxt, final int index, final int screenHeight) {
		// Only the first call's offset is used; later calls only change the word. This does not
		// add the view to any window.
		if (instance == null)
			instance = new TraceOverlayView(ctxt, screenHeight);

		instance.wordIndex = index;
		instance.invalidate();
	}

	/**
	 * Draws the trace.
	 * 
	 * @param canvas
	 *            The canvas to draw on.
	 */
	@Override
	protected final void onDraw(final Canvas canvas) {
		super.onDraw(canvas);

		// When there are no solutions, or the index is past the end, nothing is drawn.
		if (WordSolver.solutions != null && WordSolver.solutions.size() > wordIndex) {
			final Cell[] cells = WordSolver.solutions.get(wordIndex).cells;
			int currentX, currentY;
			int previousX = -1, previousY = -1;

			for (int i = 0; i < cells.length; i++) {
				// Cell centres sit at (index + 0.5) quarters of size, with x taken from row and y
				// from column. Row 1 with size 983 gives x 368.
				currentX = (int) ((cells[i].row + .5) * size / 4);
				currentY = (int) ((cells[i].column + .5) * size / 4);
				// previousX starts at -1, so the first cell draws no line.
				if (previousX >= 0)
					canvas.drawLine(currentX, currentY, previousX, previousY, linePaint);
				// The last cell gets the larger blue dot; earlier cells get small green dots.
				if (i == cells.length - 1)
					canvas.drawCircle(currentX, currentY, largeRadius, dotPaint);
				else {
					canvas.drawCircle(currentX, currentY, smallRadius, linePaint);
					previousX = currentX;
					previousY = currentY;
				}
			}
		}
	}

	/**
	 * Adds the trace overlay to the window, after removing it if it is
	 * already shown. If one doesn't exist, it will be created.
	 * 
	 * @param ctxt
	 *            The context to use when creating the overlay.
	 * @param wm
	 *            The window manager to replace the window.
	 * @param screenHeight
	 *            The screen height, from which the window's vertical offset is computed.
	 */
	public static void show(final Context ctxt, final WindowManager wm, final int screenHeight) {
		// Removing first keeps addView from failing when the instance is already attached.
		hide(wm);

		if (instance == null)
			instance = new TraceOverlayView(ctxt, screenHeight);

		wm.addView(instance, instance.layoutParams);
	}

	/**
	 * Removes the overlay from the window if it is currently shown.
	 * 
	 * @param wm
	 *            The window manager to use when removing the window.
	 */
	public static void hide(final WindowManager wm) {
		try {
			// removeView throws when the view isn't attached, and that case is ignored.
			if (instance != null)
				wm.removeView(instance);
		} catch (final Exception e) {
			// Ignore; there probably wasn't a view to remove.
		}
	}
}
