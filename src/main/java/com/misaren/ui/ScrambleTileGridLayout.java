package com.misaren.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A view group for laying out the tiles of a puzzle.
 */
public class ScrambleTileGridLayout extends ViewGroup {
	private int gridSize;
	private int width;
	private int height;
	private int gap;
	private int cellSize;
	
	/**
	 * Constructs a new ScrambleTileGridLayout with the given context
	 * @param context The context to use
	 */
	public ScrambleTileGridLayout(Context context) {
		this(context, null);
	}
	
	/**
	 * Constructs a new ScrambleTileGridLayout with the given context and attribute set
	 * @param context The context to use
	 * @param attrs The attribute set to use
	 */
	public ScrambleTileGridLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	/**
	 * Constructs a new ScrambleTileGridLayout with the given context, attribute set, and default style
	 * @param context The context to use
	 * @param attrs The attribute set to use
	 * @param defStyle The default style to use
	 */
	public ScrambleTileGridLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		width = MeasureSpec.getSize(widthMeasureSpec);
		height = MeasureSpec.getSize(heightMeasureSpec);
		// Width less four gaps of 2.7% of the width, capped at the height; 1000 wide gives 892.
		gridSize = (int) (width - (width * 0.027f) * 4);
		if (gridSize > height){
			gridSize = height;
		}
		gap = (int) (gridSize * 0.027f);
		// Three gaps between four cells: a grid of 892 gives a gap of 24 and cells of 205.
		cellSize = (gridSize - gap * 3)/4;
		final int count = getChildCount();
		final int sizeSpec = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY);
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			child.measure(sizeSpec, sizeSpec);
		}
		setMeasuredDimension(width, height);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int size = cellSize;
		final int count = getChildCount();
		final int xoff = (width - gridSize)/2;
		final int yoff = (height - gridSize)/2;
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			// Four children per row in order, with the grid centred by xoff and yoff.
			final int x = i % 4;
			final int y = i / 4;
			l = x * size + x * gap + xoff;
			t = y * size  + y * gap + yoff;
			r = l + child.getMeasuredWidth();
			b = t + child.getMeasuredHeight();
			child.layout(l, t, r, b);
		}
	}
}
