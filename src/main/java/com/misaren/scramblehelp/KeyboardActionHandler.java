package com.misaren.scramblehelp;

import android.inputmethodservice.KeyboardView;
import android.view.KeyEvent;

import com.misaren.ui.TileView;

/**
 * Maps custom keyboard codes to board edits: -1 solves, 7 to 11 set the selected tile's type, 67
 * deletes, and any other code is a letter.
 */
final class KeyboardActionHandler implements KeyboardView.OnKeyboardActionListener {
	final SearchActivity activity;
	
	KeyboardActionHandler(SearchActivity activity){
		this.activity = activity;
	}

    /**
     * Called when the user presses a key. This is sent before the {@link #onKey} is called.
     * For keys that repeat, this is only called once.
     * @param primaryCode the unicode of the key being pressed. If the touch is not on a valid
     * key, the value will be zero.
     */
    @Override
    public void onPress(int primaryCode) {}

    /**
     * Called when the user releases a key. This is sent after the {@link #onKey} is called.
     * For keys that repeat, this is only called once.
     * @param primaryCode the code of the key that was released
     */
    @Override
	public void onRelease(int primaryCode) {}

    /**
     * Send a key press to the listener.
     * @param primaryCode this is the key that was pressed
     * @param keyCodes the codes for all the possible alternative keys
     * with the primary code being the first. If the primary key code is
     * a single character such as an alphabet or number or symbol, the alternatives
     * will include other characters that may be on the same key or adjacent keys.
     * These codes are useful to correct for accidental presses of a key adjacent to
     * the intended key.
     */
	@Override
	public final void onKey(int primaryCode, int[] keyCodes) {
		if (primaryCode == -1){//from action_done, which is really just a dummy
            activity.solve();
            return;
        }
		else if(primaryCode >= 7 && primaryCode <= 11){
			// The key code itself is used as the tile-type value.
			SearchActivity.setTileType((TileView)activity.board.getChildAt(activity.selectedIndex), (byte)primaryCode);
			return;
		}
		
		// Tile 0 always just clears. Elsewhere the first press clears the current tile; if it is
		// already '_', the previous tile is cleared and selected, e.g. at tile 5: clear 5, then
		// clear 4 and move to 4.
		if(primaryCode == KeyEvent.KEYCODE_DEL){//from action_delete
			if(activity.selectedIndex == 0)
				SearchActivity.setTileLetter((TileView)activity.board.getChildAt(0), '_');
			else if(((TileView)activity.board.getChildAt(activity.selectedIndex)).tile.letter != '_'){//is this our 1st time clearing this char
				SearchActivity.setTileLetter((TileView)activity.board.getChildAt(activity.selectedIndex), '_');
			}
			else {
				SearchActivity.setTileLetter((TileView)activity.board.getChildAt(activity.selectedIndex - 1), '_');
				activity.selectTile(activity.selectedIndex - 1);
			}
			return;
		}
		else{
			// The key code is turned into its character through KeyEvent.
			char newChar = (char)new KeyEvent(KeyEvent.ACTION_DOWN, primaryCode).getUnicodeChar();
			// On the last tile the selection stays, so further typing overwrites it instead of
			// moving off the board.
			if(activity.selectedIndex == activity.board.getChildCount() - 1)
				SearchActivity.setTileLetter((TileView)activity.board.getChildAt(activity.selectedIndex), newChar);
			else{
				SearchActivity.setTileLetter((TileView)activity.board.getChildAt(activity.selectedIndex), newChar);
				activity.selectTile(activity.selectedIndex + 1);
			}
		}
	}

    /**
     * Sends a sequence of characters to the listener.
     * @param text the sequence of characters to be displayed.
     */
    @Override
	public final void onText(CharSequence text) {}

	/**
     * Called when the user quickly moves the finger from right to left.
     */
    @Override
	public final void swipeLeft() {}

    /**
     * Called when the user quickly moves the finger from left to right.
     */
	@Override
	public final void swipeRight() {}

    /**
     * Called when the user quickly moves the finger from up to down.
     */
    @Override
    public final void swipeDown() {}

    /**
     * Called when the user quickly moves the finger from down to up.
     */
	@Override
	public final void swipeUp() {}
}
