/*
 * Handles clicks for the three SearchHudView buttons, matching the clicked view by identity
 * against the owner's fields. Switch opens the search popup, hide removes the overlays, and help
 * shows the tutorial.
 */
package com.misaren.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.misaren.scramblehelp.HUDService;
import com.misaren.scramblehelp.SearchPopupActivity;

final class HudClickListener implements View.OnClickListener {
	final SearchHudView owner;
	
	HudClickListener(SearchHudView owner){
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		if (v == owner.switchButton){
			SearchPopupActivity.switchReverted = true;
			final Intent intent = new Intent(owner.getContext(), SearchPopupActivity.class);
			// Unless the context is an Activity, Android needs FLAG_ACTIVITY_NEW_TASK to start an
			// activity from it.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
			owner.getContext().startActivity(intent);
		}else if(v == owner.hideButton){
			// While HUDService blocks hiding, the hide button does nothing.
			if (!HUDService.isHideBlocked()){
				WindowManager windowManager = (WindowManager) owner.getContext().getSystemService(Context.WINDOW_SERVICE);
				BoardOverlay.hide(windowManager);
				SearchHudView.hide(windowManager);
				TutorialOverlay.hide(windowManager);
			}
		}else if(v == owner.helpButton){
			final Context context = owner.getContext();
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			// The tutorial is given the bar's bottom edge (top plus height), its top edge, and the
			// HUD's mode.
			TutorialOverlay.show(context, windowManager, BoardOverlay.getBarTop() + BoardOverlay.getBarHeight(), BoardOverlay.getBarTop(), owner.mode, false);
		}
	}
}
