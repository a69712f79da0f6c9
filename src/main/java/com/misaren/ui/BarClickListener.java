package com.misaren.ui;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.misaren.scramblehelp.HUDService;
import com.misaren.wordsolver.WordSolver;

/**
 * The results bar's buttons, matched by reference against the bar's fields.
 */
final class BarClickListener implements View.OnClickListener {
	final BoardOverlay bar;

	BarClickListener(final BoardOverlay bar) {
		this.bar = bar;
	}

	@Override
	public final void onClick(final View v) {
		if (v == bar.prevButton) {
			// Stops at the first word.
			if (bar.wordIndex > 0)
				bar.showWord(bar.wordIndex - 1);
		} else if (v == bar.nextButton) {
			// Stops at the last word. With no solutions, nothing moves.
			if (bar.wordIndex < WordSolver.solutions.size() - 1)
				bar.showWord(bar.wordIndex + 1);
		} else if (v == bar.randomButton) {
			bar.showRandomWord();
		} else if (v == bar.closeButton) {
			// While the walk-through is on screen the overlays stay.
			if (!HUDService.isHideBlocked()) {
				final WindowManager wm = (WindowManager) bar.getContext().getSystemService(Context.WINDOW_SERVICE);
				// Only the bar and its trace are removed here.
				BoardOverlay.hide(wm);
				TraceOverlayView.hide(wm);
			}
		}
	}
}
