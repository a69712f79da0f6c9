package com.misaren.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.misaren.wordsolver.Cell;
import com.misaren.wordsolver.WordSolver;

/**
 * A view that draws the path to a move in a scrambled puzzle.
 */
public class MoveDrawable extends View {
	private int solutionIndex;
	private final int gridSize;
	private final int dotRadius;
	private final Paint gridPaint;
	private final Paint endPaint;
	private final Paint linePaint;
	private final int textOffset;
	private final TextPaint lightTextPaint;
	private final TextPaint darkTextPaint;
	
	/**
	 * Constructs a new MoveDrawable with the given context
	 * @param context The context to use
	 */
	public MoveDrawable(Context context) {
		this(context, null);
	}
	
	/**
	 * Constructs a new MoveDrawable with the given context and attribute set
	 * @param context The context to use
	 * @param attrs The attribute set to use
	 */
	public MoveDrawable(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	/**
	 * Constructs a new MoveDrawable with the given context, attribute set, and default style
	 * @param context The context to use
	 * @param attrs The attribute set to use
	 * @param defStyle The default style to use
	 */
	public MoveDrawable(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		final float scale = context.getResources().getDisplayMetrics().density;
		// 80 dp; at density 2 this is 160 px, with dots of radius 16 and text 32 px high.
		gridSize = (int)(80 * scale);
		dotRadius = gridSize/10;
		gridPaint = new Paint();
		gridPaint.setColor(Color.WHITE);
		gridPaint.setStrokeWidth(1f * scale);
		linePaint = new Paint();
		linePaint.setStyle(Style.FILL);
		linePaint.setColor(0xffE5CE0D);
		linePaint.setStrokeWidth(5f * scale);
		endPaint = new Paint();
		endPaint.setStyle(Style.FILL);
		endPaint.setColor(0xffe5820d);
		lightTextPaint = new TextPaint();
		lightTextPaint.setColor(Color.WHITE);
		lightTextPaint.setTextAlign(Align.CENTER);
		lightTextPaint.setTextSize(2 * dotRadius);
		Rect textBounds = new Rect();
		// Half the height of "M" is added to the baseline so letters sit centred on their cell.
		lightTextPaint.getTextBounds("M", 0, 1, textBounds);
		darkTextPaint = new TextPaint();
		darkTextPaint.setColor(Color.BLACK);
		darkTextPaint.setTextAlign(Align.CENTER);
		darkTextPaint.setTextSize(2 * dotRadius);
		textOffset = textBounds.height()/2;
	}
	
	/**
	 * Outputs the size of the ideal view
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Always the fixed grid size, whatever the parent offers.
		setMeasuredDimension(gridSize, gridSize);
	}
	
	/**
	 * Sets the solution line to draw
	 */
	public final void setSolutionIndex(int index){
		solutionIndex = index;
		invalidate();
	}
	
	/**
	 * Draws the given solution line
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		//draw background
		canvas.drawARGB(255, 0, 0, 0);
		//draw board line separators
		canvas.drawLine(0, 0, gridSize, 0, gridPaint);
		// Lines at each quarter split the square into a 4 by 4 board.
		canvas.drawLine(0, gridSize/4, gridSize, gridSize/4, gridPaint);
		canvas.drawLine(0, gridSize/2, gridSize, gridSize/2, gridPaint);
		canvas.drawLine(0, gridSize*3/4, gridSize, gridSize*3/4, gridPaint);
		canvas.drawLine(0, gridSize, gridSize, gridSize, gridPaint);
		canvas.drawLine(0, 0, 0, gridSize, gridPaint);
		canvas.drawLine(gridSize/4, 0, gridSize/4, gridSize, gridPaint);
		canvas.drawLine(gridSize/2, 0, gridSize/2, gridSize, gridPaint);
		canvas.drawLine(gridSize*3/4, 0, gridSize*3/4, gridSize, gridPaint);
		canvas.drawLine(gridSize, 0, gridSize, gridSize, gridPaint);
		// With no solution at this index only the empty board is drawn, without letters.
		if (WordSolver.solutions == null || WordSolver.solutions.size() <= solutionIndex){
			return;
		}
		//draw solution
		Cell[] solution = WordSolver.solutions.get(solutionIndex).cells;
		int lastX = -1;
		int lastY = -1;
		for (int i = 0; i < solution.length; i++){
			// Cell centre is gridSize*(index+0.5)/4, so 160 px and index 2 give 100. Row sets x
			// and column sets y.
			int x = (int)(gridSize * (solution[i].row + 0.5)/4);
			int y = (int)(gridSize * (solution[i].column + 0.5)/4);
			if (lastX >= 0){
				canvas.drawLine(x, y, lastX, lastY, linePaint);
			}
			// The last cell gets the end colour and is never joined to a further cell.
			if (i == solution.length - 1){
				canvas.drawCircle(x, y, dotRadius, endPaint);
			}else{
				canvas.drawCircle(x, y, dotRadius, linePaint);
				lastX = x;
				lastY = y;
			}
		}
		// Letters are drawn last so they sit above lines and dots; cells on the path use dark
		// text.
		for (Cell cell : WordSolver.grid){
			boolean light = true;
			for (Cell solutionCell : solution){
				if (solutionCell.row == cell.row && solutionCell.column == cell.column){
					light = false;
					break;
				}
			}
			if (light){
				canvas.drawText(cell.letter + "", (int)(gridSize * (cell.row + 0.5)/4), (int)(gridSize * (cell.column + 0.5)/4) + textOffset, lightTextPaint);
			}else{
				canvas.drawText(cell.letter + "", (int)(gridSize * (cell.row + 0.5)/4), (int)(gridSize * (cell.column + 0.5)/4) + textOffset, darkTextPaint);
			}
		}
	}
}
