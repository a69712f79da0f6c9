package com.misaren.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.misaren.scramblehelp.SearchPopupActivity;

/**
 * The tutorial's buttons, matched by reference: both close it, and "More help" opens the in-game
 * help page of the in-game screen.
 */
final class TutorialClickListener implements View.OnClickListener {
	final TutorialOverlay owner;

	TutorialClickListener(final TutorialOverlay owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(final View v) {
		final Context context = owner.getContext();
		// Either button hides the tutorial first, which also clears TutorialOverlay.blocking.
		TutorialOverlay.hide((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
		if (v == owner.moreButton) {
			final Intent intent = new Intent(context, SearchPopupActivity.class);
			// The action picks the help page in the in-game screen.
			intent.setAction("help");
			// NEW_TASK is needed when starting an activity from a context that is not an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
