package com.misaren.scramblehelp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misaren.ui.TileView;

import org.json.JSONArray;

/**
 * In-game variant: showing results saves the board, opens the overlay and sends the task to the
 * back instead of listing words.
 */
public class SearchPopupActivity extends SearchActivity {
    /***Public Static Fields***/
    public static boolean boardCompleted = false;//need to know if board was completed when resuming
    /**
     * Static so they can be set before this activity resumes; each is cleared once its notice has
     * been shown.
     */
    public static boolean switchReverted = false;//need to know if user reverted from a failed auto-switch
    
    /**
     * Called when the activity is first created. This is where you should do all of your normal
     * static set up: create views, bind data to lists, and so on. This method is passed a Bundle
     * object containing the activity's previous state, if that state was captured. Always followed
     * by onStart().
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //a new popup starts from the saved board; clearing the restore flag keeps the
        //first resume from restoring it a second time
        restoreSavedBoard();
        SearchMainActivity.restoreBoard = false;

        //no in-game button in popup mode, so hide it
        findViewById(R.id.btn_switch_to_in_game).setVisibility(View.GONE);

        //results area normally stretches down to meet in-game button, but in popup
        //mode, it needs to go all the way down to the bottom
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)contentLayout.getLayoutParams();
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        contentLayout.setLayoutParams(lp);

        //check to see if start intent was for that help dialog
        Intent i = getIntent();
        String action = i.getAction();
        // Action "help" opens the help dialog on tab 2, the in-game page (tabs are 0 general, 1
        // standard, 2 in-game).
        if(action != null && action.equals("help"))
        	showHelp((byte)2);
    }

    /**
     * This is called for activities that set launchMode to "singleTop" in their package, or if a
     * client used the FLAG_ACTIVITY_SINGLE_TOP flag when calling startActivity(Intent). In either
     * case, when the activity is re-launched while at the top of the activity stack instead of a new
     * instance of the activity being started, onNewIntent() will be called on the existing instance
     * with the Intent that was used to re-launch it.
     */
    @Override
    protected void onNewIntent(Intent i){
    	// Same help check for relaunches that reuse this instance, since onCreate does not run
    	// again then.
    	super.onNewIntent(i);
    	String action = i.getAction();
        if(action != null && action.equals("help"))
        	showHelp((byte)2);
    }

    /**
     * Called after onRestoreInstanceState(Bundle), onRestart(), or onPause(), for your activity to
     * start interacting with the user. This is a good place to begin animations, open exclusive-
     * access devices (such as the camera), etc. Always followed by onPause() to send the activity
     * to the background, but might also be followed by onResume() to stay in the foreground.
     */
    @Override
    protected void onResume() {
        //restore the saved board if the main activity has been shown in the meantime
        //this should only be done once, since after that, the board
    	//gets saved out, and the user might intentionally clear it,
    	//in which case we don't want to bring it back
        if(SearchMainActivity.restoreBoard){
            // Cleared before reading so a failed parse is not retried on the next resume.
            SearchMainActivity.restoreBoard = false;
            restoreSavedBoard();
        }

        //the popup covers the game, so the windows over the game come off
        HUDService.hideOverlays((WindowManager)getApplicationContext().getSystemService(WINDOW_SERVICE));

        // Only one notice per resume: if both flags are set, the revert notice stays pending for a
        // later resume.
        if(boardCompleted){
            boardCompleted = false;
            TextView message = (TextView)findViewById(R.id.view_auto_switched);
            message.setText("Board complete. Automatically switched to solver.");
            message.setVisibility(View.VISIBLE);
            findViewById(R.id.view_auto_switched).setVisibility(View.VISIBLE);
            // Created in onResume, so it is bound to the main thread's looper and the thread can
            // post UI changes through it.
            Handler h = new Handler();
            new PopupHideThread(this, h).start();
        }
        else if(switchReverted){
        	switchReverted = false;
            TextView message = (TextView)findViewById(R.id.view_auto_switched);
            message.setText("Switch button clicked before board was" +
            		" complete. Reverted to previous board.");
            message.setVisibility(View.VISIBLE);
            Handler h = new Handler();
            new PopupNoticeThread(this, h).start();
        }

        super.onResume();
    }

    /**
     * Fills the board from the one saved in prefs.
     */
    private void restoreSavedBoard() {
        // Saved board is a JSON array of letter and tile-type pairs: tile i uses entries 2*i
        // and 2*i+1, e.g. tile 3 uses 6 and 7, so 16 tiles need 32 entries.
        String s = getSharedPreferences("com.misaren.scramblehelp", MODE_PRIVATE).getString("board", null);
        if(s != null) {
            // Any error, such as a short array, stops the loop; tiles restored before the
            // error keep their new values.
            try{
                JSONArray ja = new JSONArray(s);
                for(int i=0; i<16; ++i){
                    TileView tile = (TileView)board.getChildAt(i);
                    tile.setLetter((char)ja.getInt(2*i));
                    tile.setTileType((byte)ja.getInt(2*i + 1));
                }
            }
            catch(Exception ex){/*do nothing*/}
        }
        // Selection returns to the first tile whether or not the restore worked.
        selectTile(0);
    }

    /**
     * Whether we're in the popup-activity - different headings and background necessary
     * @return true if popup, false otherwise
     */
    @Override
    protected final boolean isPopupMode() { return true; }

    /**
     * Sets the contents of the original results area to the provided wordadapter
     */
    @Override
    protected final void showResults(){
    	//save the board to shared prefs INCASE the user closes the app, and then returns to
    	//the in-game activity - we can pick up where we left-off
        saveBoard();

        //start the overlay, passing the measured height of the search layout
        HUDService.showOverlay(getApplicationContext(),
        		findViewById(R.id.layout_search_activity).getMeasuredHeight());

        //send app to background
        moveTaskToBack(true);
    }
}
