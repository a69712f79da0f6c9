package com.misaren.scramblehelp;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

/**
 * Standard search screen: results are listed in place, and a button at the bottom switches to the
 * in-game mode.
 */
public class SearchMainActivity extends SearchActivity {
    /***Public Static Fields***/
    public static boolean restoreBoard = false;//need to know when to reload the previous board from prefs
    /***Private Non-Static Fields***/
    private WordAdapter wordAdapter;
    /***Package Non-Static Fields***/
    View changelogView;

    /**
     * Called when the activity is first created. This is where you should do all of your normal
     * static set up: create views, bind data to lists, and so on. This method is passed a Bundle
     * object containing the activity's previous state, if that state was captured. Always followed
     * by onStart().
     */
	@Override
    public void onCreate(Bundle savedInstanceState) {        
        super.onCreate(savedInstanceState);
        // The adapter reads the shared solution list, so it holds no words of its own.
        wordAdapter = new WordAdapter(getApplicationContext());

        //set up the "Switch to In-Game" button at the bottom
        View btnSwitch = findViewById(R.id.btn_switch_to_in_game);
        btnSwitch.setOnClickListener(clickListener);
        btnSwitch.setVisibility(View.VISIBLE);
        //make it so that the content layout is above the "Switch to in-game mode" button
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)contentLayout.getLayoutParams();
        // The results area ends above the switch button so the button is never covered; popup mode
        // aligns it to the parent bottom instead.
        lp.addRule(RelativeLayout.ABOVE, R.id.btn_switch_to_in_game);
        contentLayout.setLayoutParams(lp);

        //set up the background image
        findViewById(R.id.layout_search_activity).setBackgroundResource(R.drawable.background);        
        
        // Building this object stores the current version in prefs, so the check below must use
        // this same instance; a second instance would report no change.
        VersionChangelog vc =
        	new VersionChangelog(
        			getApplicationContext(),
        			getSharedPreferences("com.misaren.scramblehelp", MODE_PRIVATE));
        if(vc.hasVersionChanged()){
        	// changelogView stays null unless the version changed since the last launch.
        	changelogView = vc.createChangelogView(
        			(ViewGroup)findViewById(R.id.layout_search_activity),
        			getApplicationContext());
        	changelogView.findViewById(R.id.btn_dismiss).setOnClickListener(
        			new AdCloseListener(this));
        }
    }

    /**
     * Called after onRestoreInstanceState(Bundle), onRestart(), or onPause(), for your activity to
     * start interacting with the user. This is a good place to begin animations, open exclusive-
     * access devices (such as the camera), etc. Always followed by onPause() to send the activity
     * to the background, but might also be followed by onResume() to stay in the foreground.
     */
    @Override
    protected void onResume() {
        //remove the notification, since the user is in the app
        //and doesn't need it right now
        NotificationHelper.cancelNotification(getApplicationContext());

        //the popup activity reloads the saved board the next time it resumes
        restoreBoard = true;
        
        super.onResume();
    }

    /**
     * Whether we're in the popup-activity - different headings and background necessary
     * @return true if popup, false otherwise
     */
    @Override
    protected final boolean isPopupMode() { return false; }

    /**
     * Sets the contents of the original results area to the provided wordadapter and
     * displays it 
     */
    @Override
    protected final void showResults(){
    	View v = findViewById(R.id.layout_solutions);
        v.setVisibility(View.VISIBLE);
        findViewById(R.id.tv_no_solutions).setVisibility(View.GONE);
        ListView lv = (ListView)findViewById(R.id.lv_solutions);
        lv.setVisibility(View.VISIBLE);
        lv.setAdapter(wordAdapter);
        // The list contents live in the shared solution list, so a notify is needed for a new
        // solve to appear.
        wordAdapter.notifyDataSetChanged();
    }
}
