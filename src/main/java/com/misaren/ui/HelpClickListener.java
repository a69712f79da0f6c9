/*
 * Moves the help overlay's walkthrough backward, forward or closes it, by editing the shared
 * fields of HelpOverlayView (step, textY, button visibility). Next walks step through helpTexts.
 * One click past the last text, or Close, removes the window, records "seen_overlay" in
 * ScrambleApplication and in private preferences, and clears the static instance and shown flags.
 */
package com.misaren.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.WindowManager;

import com.misaren.scramblehelp.ScrambleApplication;

final class HelpClickListener implements View.OnClickListener {

	final HelpOverlayView overlay;

	HelpClickListener(final HelpOverlayView overlay) {
		this.overlay = overlay;
	}

	@Override
	public final void onClick(final View target) {
		if (target == overlay.backButton) {
			overlay.step--;
			if (overlay.step <= 0) {
				overlay.step = 0;
				// At step 0, Back hides itself, so onMeasure returns to one double-size Next
				// button.
				overlay.backButton.setVisibility(View.GONE);
			}
			overlay.nextButton.setText("  Next  ");
			overlay.messageView.setText(HelpOverlayView.helpTexts[overlay.step]);
			overlay.messageView.measure(View.MeasureSpec.makeMeasureSpec(overlay.screenWidth, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.UNSPECIFIED);
			// Centres the message above the button row, and drawArrow ends its line at textY.
			// Example: screenHeight 1000, button 100, padding 20 gives 440 - 100 = 340 for a
			// 200-pixel message.
			overlay.textY = (overlay.screenHeight - overlay.backButton.getMeasuredHeight() - overlay.padding) / 2
					- overlay.messageView.getMeasuredHeight() / 2;
			overlay.layoutMessage();
		} else if (target == overlay.nextButton) {
			overlay.step++;

			if (overlay.step == 1) {
				overlay.backButton.setVisibility(View.VISIBLE);
				// The unconstrained measure gives the button height that updateMessage uses for
				// textY before the next layout pass.
				overlay.nextButton.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

				overlay.updateMessage();
			} else if (overlay.step == HelpOverlayView.helpTexts.length - 1) {
				overlay.nextButton.setText("  Done  ");
				overlay.updateMessage();
			} else if (overlay.step == HelpOverlayView.helpTexts.length) {
				// Removal errors are swallowed so the dismissal is still recorded below.
				try {
					((WindowManager) overlay.getContext().getSystemService(Context.WINDOW_SERVICE))
							.removeView(overlay);
				} catch (final Exception e) {
				}

				ScrambleApplication.seenOverlay = true;

				final SharedPreferences.Editor settingsEditor = overlay.getContext()
						.getSharedPreferences("com.misaren.scramblehelp", Context.MODE_PRIVATE).edit();
				settingsEditor.putBoolean("seen_overlay", true);
				settingsEditor.commit();

				HelpOverlayView.instance = null;
				HelpOverlayView.shown = false;
			} else {
				// Any step beyond the last text is pulled back so helpTexts is never indexed out
				// of range.
				if (overlay.step >= HelpOverlayView.helpTexts.length)
					overlay.step = HelpOverlayView.helpTexts.length - 1;
				overlay.updateMessage();
			}
		} else if (target == overlay.closeButton) {
			try {
				((WindowManager) overlay.getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(overlay);
			} catch (final Exception e) {
			}

			ScrambleApplication.seenOverlay = true;

			final SharedPreferences.Editor settingsEditor = overlay.getContext()
					.getSharedPreferences("com.misaren.scramblehelp", Context.MODE_PRIVATE).edit();
			settingsEditor.putBoolean("seen_overlay", true);
			settingsEditor.commit();

			HelpOverlayView.instance = null;
			HelpOverlayView.shown = false;
		}
	}
}
