/*
 * Routes clicks on the search screen's buttons, by view id, to the shared SearchActivity:
 * switching modes, hiding or toggling panels, clearing, solving, sending email, and opening the
 * help, word-length and word-points dialogs. The rate-app button opens a dialog whose two buttons
 * are handled by separate listeners that reach the activity back through this object.
 */
package com.misaren.scramblehelp;

import android.app.AlertDialog;
import android.view.View;

import com.misaren.wordsolver.WordSolver;

//The button listener
final class ButtonClickListener implements View.OnClickListener {
	final SearchActivity activity;
	
	ButtonClickListener(SearchActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_switch_to_in_game:
			activity.switchToInGame();
			break;
		case R.id.btn_done:
			//hide the results
			activity.findViewById(R.id.layout_solutions).setVisibility(View.GONE);
			break;
		case R.id.btn_hide_settings:
			activity.findViewById(R.id.layout_settings).setVisibility(View.GONE);
			v.setVisibility(View.GONE);
			break;
		case R.id.btn_email:
			activity.sendReportEmail();
			break;
		case R.id.btn_rate_app:
			new AlertDialog.Builder(activity)
				.setTitle("Thanks!")
				.setMessage("Thanks for rating the app! Please note that it's impossible for me to respond to ratings, so please email me instead if you have an issue or suggestion.")
				.setPositiveButton("Rate App", new RateAppClickListener(this))
				.setNegativeButton("Email Dev", new EmailDevClickListener(this))
			    .show();
			break;
		case R.id.btn_clear:
			activity.clear();
			break;
		case R.id.btn_solve:
			activity.solve();
			break;
		case R.id.btn_settings:
			// The close button's new visibility is computed from the panel's state before the
			// toggle below, so both end up matching: a visible panel hides both, a hidden panel
			// shows both.
			final View settings = activity.findViewById(R.id.layout_settings);
			
			//ALWAYS show the 'close settings' button when the settings are first opened
			activity.findViewById(R.id.btn_hide_settings).setVisibility(
					(settings.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
			
			//toggle the settings layout
			settings.setVisibility((settings.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
			break;
		case R.id.btn_help:
			activity.closePanels();
			// Page 0 is the first tab HelpDialog adds, the general-use page.
			activity.showHelp((byte)0);
			break;
		case R.id.btn_word_length:
			activity.showLengthDialog(WordSolver.minLength, WordSolver.maxLength);
			activity.closePanels();
			break;
		case R.id.btn_word_points:
			activity.showPointsDialog(WordSolver.minScore, WordSolver.maxScore);
			activity.closePanels();
			break;
		}
	}
}
