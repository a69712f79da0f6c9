package com.misaren.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A view group for laying out the tiles of a puzzle.
 */
public class ScrambleTileRowLayout extends ViewGroup {
	private int offsetY;
	private int cellSize;
	
	/**
	 * Constructs a new ScrambleTileRowLayout with the given context
	 * @param context The context to use
	 */
	public ScrambleTileRowLayout(Context context) {
		this(context, null);
	}
	
	/**
	 * Constructs a new ScrambleTileRowLayout with the given context and attribute set
	 * @param context The context to use
	 * @param attrs The attribute set to use
	 */
	public ScrambleTileRowLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	/**
	 * Constructs a new ScrambleTileRowLayout with the given context, attribute set, and default style
	 * @param context The context to use
	 * @param attrs The attribute set to use
	 * @param defStyle The default style to use
	 */
	public ScrambleTileRowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int height = MeasureSpec.getSize(heightMeasureSpec);
		// Square cells, the smaller of the height and a quarter of the width: 1000 by 300 gives
		// 250.
		cellSize = height < width/4 ? height : width/4;
		// Centres the row vertically, e.g. (300 - 250)/2 = 25.
		offsetY = (height - cellSize)/2;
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
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			// Positions repeat every four children, so a fifth child lands on the first slot.
			final int x = i % 4;
			l = x * size;
			t = offsetY;
			r = l + size;
			b = t + size;
			child.layout(l, t, r, b);
		}
	}
}
