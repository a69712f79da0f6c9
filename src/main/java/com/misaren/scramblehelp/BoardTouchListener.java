/*
 * Finds which board child was touched by scanning the board's children by identity, then selects
 * that tile by its index; returning false leaves the touch unconsumed for other handlers.
 */
package com.misaren.scramblehelp;

import android.view.MotionEvent;
import android.view.View;

final class BoardTouchListener implements View.OnTouchListener {
	final SearchActivity activity;
	
	BoardTouchListener(SearchActivity activity){
		this.activity = activity;
	}
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		int size = activity.board.getChildCount();
		for (int i = 0; i < size; ++i){
			if(v == activity.board.getChildAt(i)){
				activity.selectTile(i);
				break;
			}
		}
		return false;
	}
}
