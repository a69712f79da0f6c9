/*
 * Forwards key codes from the search HUD keyboard to BoardOverlay. The press, release, text and
 * swipe callbacks are left empty, so those events do nothing.
 */
package com.misaren.ui;

import android.inputmethodservice.KeyboardView;

final class HudKeyListener implements KeyboardView.OnKeyboardActionListener {
	final SearchHudView owner;

	HudKeyListener(SearchHudView owner) {
		this.owner = owner;
	}

	@Override
	public final void onPress(int primaryCode) {
		
	}
	
	@Override
	public final void onRelease(int primaryCode) {
		
	}
	
	@Override
	public final void onKey(int primaryCode, int[] keyCodes) {
		// Only the primary code is passed on; the alternative codes in keyCodes are dropped.
		BoardOverlay.handleKey(primaryCode);
	}
	
	@Override
	public final void onText(CharSequence text) {
		
	}
	
	@Override
	public final void swipeUp() {
		
	}
	
	@Override
	public final void swipeRight() {
		
	}
	
	@Override
	public final void swipeLeft() {
		
	}
	
	@Override
	public final void swipeDown() {
		
	}
}
