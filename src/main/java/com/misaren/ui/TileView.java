package com.misaren.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.View;

import com.misaren.scramblehelp.LetterPoints;
import com.misaren.wordsolver.Cell;

/**
 * A single cell in the letter grid view.
 */
public final class TileView extends View {

	/**
	 * Opaque black until setTileType picks a color. Tile types outside 7 to 11 leave the current
	 * color unchanged.
	 */
	private int backgroundColor = 0xff000000;

	/**
	 * With baseline at -1 and useMeasuredBaseline false, getBaseline returns -1, which Android
	 * treats as "no baseline".
	 */
	private int baseline;
	private boolean useMeasuredBaseline;

	private final TextPaint letterPaint;
	private final Paint highlightPaint;
	private final Paint borderPaint;

	/**
	 * Holds the letter and bonus that BoardOverlay saves as the board.
	 */
	public final Cell tile;

	private boolean selected;

	private String letter;
	private String cornerText;

	private final boolean darkTheme;
	private final int borderWidth;

	/**
	 * Cached by onMeasure for the borders and corner text in onDraw.
	 */
	private int measuredWidth;
	private int measuredHeight;

	/**
	 * Creates a new TileView and prepares it for use.
	 * 
	 * @param context
	 *            The context from which to make a view.
	 * @param row
	 *            The row that this view is in.
	 * @param column
	 *            The column that this view is in.
	 * @param scale
	 *            The visual scale factor to use.
	 * @param dark
	 *            Whether to prefer a dark color scheme.
	 */
	public TileView(final Context context, final int row, final int column, final float scale, final boolean dark) {
		super(context);

		baseline = -1;
		useMeasuredBaseline = false;

		letterPaint = new TextPaint();
		letterPaint.setColor(Color.BLACK);
		letterPaint.setTextAlign(Paint.Align.CENTER);

		// uPaint is final and declared at the end of the class, so it must still be assigned here.
		uPaint = new TextPaint();
		uPaint.setColor(Color.BLACK);
		uPaint.setTextAlign(Paint.Align.CENTER);

		// The cell keeps the grid position and starts with no letter or bonus set here.
		tile = new Cell(row, column);

		darkTheme = dark;
		highlightPaint = new Paint();
		highlightPaint.setColor(0xff00ff00);
		highlightPaint.setStyle(Paint.Style.FILL);

		borderPaint = new Paint();
		borderPaint.setColor(Color.BLACK);
		borderPaint.setStyle(Paint.Style.FILL);

		// Truncated to whole pixels: a scale of 2 gives 5, and a scale of 1.5 gives 3.
		borderWidth = (int) (scale * 2.5);
	}

	/**
	 * Sets the letter to use for this cell. An underscore gives a blank cell;
	 * lower-case letters are shown in upper case.
	 * 
	 * @param letter
	 *            The letter to use.
	 */
	public final void setLetter(final char letter) {
		// The caller must pass '_', 'a' to 'z' or 'A' to 'Z'. Subtracting 32 maps ASCII lower case
		// to upper, so 'c' (99) becomes 'C' (67) and reads LetterPoints.points[2]. A blank keeps
		// '_' as its tile letter.
		if (letter == '_') {
			tile.letter = letter;
			this.letter = " ";
			setCornerText(" ");
		} else if (letter >= 'a') {
			tile.letter = (char) (letter - 32);
			this.letter = "" + tile.letter;
			setCornerText("" + (int) LetterPoints.points[letter - 'a']);
		} else {
			tile.letter = letter;
			this.letter = "" + tile.letter;
			setCornerText("" + (int) LetterPoints.points[letter - 'A']);
		}
	}

	/**
	 * Deselects this letter.
	 */
	public final void deselect() {
		selected = false;
		invalidate();
	}

	/**
	 * Selects this letter.
	 */
	public final void select() {
		// Focus is requested before the flag is set, and the redraw then shows the highlight
		// border.
		requestFocus();
		selected = true;
		invalidate();
	}

	/**
	 * Ignore the alpha value.
	 */
	@Override
	protected final boolean onSetAlpha(final int alpha) {
		// Returning false tells the framework that this view did not apply the alpha itself.
		return false;
	}

	/**
	 * Set the background color for this tile based off of the type of bonus it
	 * contains.
	 * 
	 * @param type
	 *            The one-byte tile type identifier.
	 */
	public final void setTileType(final byte type) {
		// The bonus is stored even for a type outside 7 to 11, which keeps the current color.
		tile.bonus = type;

		// The dark theme uses alpha 0xaa (170 of 255), so whatever is behind the cell shows
		// through.
		switch (type) {
		case 7:
			backgroundColor = darkTheme ? 0xaa2f9ac6 : 0xff2f9ac6;
			break;
		case 8:
			backgroundColor = darkTheme ? 0xaabf544c : 0xffbf544c;
			break;
		case 9:
			backgroundColor = darkTheme ? 0xaa6fa655 : 0xff6fa655;
			break;
		case 10:
			backgroundColor = darkTheme ? 0xaaeddf3f : 0xffeddf3f;
			break;
		case 11:
			backgroundColor = darkTheme ? 0xaaffffff : 0xffffffff;
			break;
		}

		invalidate();
	}

	/**
	 * Returns the default drawable state.
	 */
	@Override
	public final int[] onCreateDrawableState(final int extraSpace) {
		return super.onCreateDrawableState(extraSpace);
	}

	/**
	 * Measures this view for drawing.
	 * 
	 * @param widthMeasureSpec
	 *            The width of the view to use.
	 * @param heightMeasureSpec
	 *            The height of the view to use.
	 */
	@Override
	protected final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		// Whatever size the parent offers is taken, regardless of spec mode. The cached values
		// place the border and corner text in onDraw.
		measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	/**
	 * This view doesn't have a baseline.
	 */
	@Override
	public final int getBaseline() {
		return useMeasuredBaseline ? getMeasuredHeight() : baseline;
	}

	/**
	 * Sets the corner text.
	 * 
	 * @param newCornerText
	 *            The new corner text to draw.
	 */
	private void setCornerText(final String newCornerText) {
		cornerText = newCornerText;
		invalidate();
	}

	/**
	 * Draws the content of this text view.
	 * 
	 * @param canvas
	 *            The canvas to draw on.
	 */
	@Override
	protected final void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		// Sizes come from the width. For a 100 px cell, the letter is 75 px with its baseline at y
		// 80, and the corner text is 20 px at y 20.
		canvas.drawColor(backgroundColor);
		// Sizes and text positions follow the width only; the height is used just for the borders,
		// so a tall cell draws its text near the top.
		final int adjustedWidth = getWidth();

		// Integer arithmetic: 100 × 3 / 4 = 75, and a 98 px cell gives 73.
		letterPaint.setTextSize(adjustedWidth * 3 / 4);
		letterPaint.setFakeBoldText(true);
		// The alignment is reset on every draw because the corner text below leaves this paint
		// right-aligned, small and not bold.
		letterPaint.setTextAlign(Paint.Align.CENTER);

		// "Q" is drawn as "QU", with the U at three fifths of the letter size (45 px for a 100 px
		// cell). The pair is centred as a block, and each glyph is centred within its own measured
		// width.
		if (letter.equals("Q")) {
			uPaint.setFakeBoldText(true);
			// 75 × 3/5 = 45 px for a 100 px cell.
			uPaint.setTextSize(adjustedWidth * 3 / 4 * 3.0f / 5.0f);

			final int qWidth = (int) letterPaint.measureText("Q");
			final int uWidth = (int) uPaint.measureText("U");

			// For a 100 px cell with Q 60 px and U 30 px wide, the Q is centred at 5 + 30 = 35 and
			// the U at 60 + 5 + 15 = 80.
			canvas.drawText(letter, (measuredWidth - qWidth - uWidth) / 2 + qWidth / 2, adjustedWidth
					* 4 / 5, letterPaint);
			canvas.drawText("U", qWidth + (measuredWidth - qWidth - uWidth) / 2 + uWidth
					/ 2, adjustedWidth * 4 / 5, uPaint);
		} else
			canvas.drawText(letter, adjustedWidth / 2, adjustedWidth * 4 / 5, letterPaint);

		// A fifth of the width: 20 px for a 100 px cell, also used as the baseline.
		letterPaint.setTextSize(adjustedWidth / 5);
		letterPaint.setTextAlign(Paint.Align.RIGHT);
		letterPaint.setFakeBoldText(false);
		// Right-aligned, so the points end one pixel inside the right border.
		canvas.drawText(cornerText, measuredWidth - borderWidth - 1, adjustedWidth / 5, letterPaint);

		// Borders are drawn last so they sit above the text. They are four strips borderWidth
		// thick, green when selected.
		if (selected) {
			// The strips overlap at the corners, which is harmless because they share one color.
			canvas.drawRect(0, 0, borderWidth, measuredHeight, highlightPaint);
			canvas.drawRect(0, 0, measuredWidth, borderWidth, highlightPaint);
			canvas.drawRect(0, measuredHeight - borderWidth, measuredWidth, measuredHeight, highlightPaint);
			canvas.drawRect(measuredWidth - borderWidth, 0, measuredWidth, measuredHeight, highlightPaint);
		} else {
			canvas.drawRect(0, 0, borderWidth, measuredHeight, borderPaint);
			canvas.drawRect(0, 0, measuredWidth, borderWidth, borderPaint);
			canvas.drawRect(0, measuredHeight - borderWidth, measuredWidth, measuredHeight, borderPaint);
			canvas.drawRect(measuredWidth - borderWidth, 0, measuredWidth, measuredHeight, borderPaint);
		}
	}

	/** The paint for drawing the small "U" beside a "Q". */
	private final TextPaint uPaint;
}
