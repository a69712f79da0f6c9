package com.misaren.ui;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

/**
 * Closes the tutorial when it is tapped.
 */
final class TutorialCloseListener implements View.OnClickListener {
	@Override
	public final void onClick(final View v) {
		TutorialOverlay.hide((WindowManager) v.getContext().getSystemService(Context.WINDOW_SERVICE));
	}
}
