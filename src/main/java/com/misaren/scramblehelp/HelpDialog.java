/*
 * Builds a help dialog with three tabs, each a WebView showing an inline HTML page: general use,
 * standard mode and in-game mode. The constructor fills the pages, sets up the TabHost from the
 * dialog layout, adds each page through addTab and then opens the tab at the index the caller
 * passed. The order of the addTab calls fixes the indexes, 0 to 2, that callers pass as startPage,
 * so reordering them changes which page a caller opens.
 */
package com.misaren.scramblehelp;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.TabHost;
import android.widget.TextView;

public final class HelpDialog extends Dialog {
	public HelpDialog(Context c, byte startPage){
		super(c);
		setContentView(R.layout.help_dialog);
		setTitle("Help Topics");
		
		WebView genWebView = new WebView(c);
		String html =
			"<html><body bgcolor=\"#003926\" text=\"#FFFFFF\">" +
			"<big><big>General Use</big></big>" +
			"<ul>" +
			"<li>Enter tiles using the keyboard. Point multipliers can be entered using the keys" +
			" above the keyboard." +
			"<li>Click the gear icon to change the range of word lengths and scores that the app" +
			" will find (it defaults to finding every possible word)." +
			"<li>Click \"Solve\" to find the best words to play. The way these results are presented" +
			" changes between standard mode and in-game mode.  To learn about either one of these modes," +
			" click on the headings above." +
			"</ul>";
		// loadData would read the '#' of the colours as a URL fragment and cut the page there.
		genWebView.loadDataWithBaseURL("fake://not/needed", html, "text/html", "UTF-8", "");
		
		WebView standardWebView = new WebView(c);
		// The html variable is reassigned for this page; the first page's markup was already
		// passed to its WebView.
		html =
			"<html><body bgcolor=\"#003926\" text=\"#FFFFFF\">" +
			"<big><big>Standard Mode</big></big>" +
			"<ul>" +
			"<li>Standard mode is the mode that appears when you first launch the app.  This can be used when you're just interested in what words can be made, but aren't necessarily in the middle of a game." +
			"<li>While in standard mode, all results that are returned when you search for a word will be displayed as a list that includes the word, its point value, and a drawing of how to make that word." +
			"<li>To switch to in-game mode, click the \"Switch to in-game mode\" button at the bottom of the screen." +
			"</ul>";
		standardWebView.loadDataWithBaseURL("fake://not/needed", html,
				"text/html",
				"UTF-8", "");
		
		WebView inGameWebView = new WebView(c);
		// The in-game page pulls two images from the app's asset folder through android_asset file
		// URLs.
		String inGameHtml =
			"<html><body bgcolor=\"#003926\" text=\"#FFFFFF\">" +
			"<big><big>In-Game Mode</big></big>" +
			"<ul>" +
			"<li>In-game mode is a special mode that lets you interact directly with your game." +
			"  When in-game mode is started, a notification will appear in your notification bar." +
			"  Select this notification to easily get help while you're playing your game." +
			"<li>Unfortunately, it is impossible to \"import\" your games directly. You'll have to" +
			" enter the board as you see it. There's way ways to enter your letters. To pick which" +
			" way you want to use, click the menu button, then \"In-Game Mode\"" +
			"<li>While in in-game mode, clicking \"Search\" will switch back to your game and" +
			" will cause a translucent overlay to appear above it.  It may look like the \"Resume\"" +
			" button from your game can't be clicked, but it can.  The top part of the overlay," +
			" shown below, displays one word at a time from your results.  Clicking the left and" +
			" right arrows will allow you to go between different words." +
			"</ul>" +
			"<img src=\"file:///android_asset/overlay_top.jpg\"/>" +
			"<ul>" +
			"The bottom part of the translucent overlay shows the exact path that you'll need" +
			" to follow in order to form the word shown above.  Start your finger at the blue dot" +
			" and follow it to create your word." +
			"</ul>" +
			"<img src=\"file:///android_asset/overlay_bottom.jpg\"/>" +
			"<ul>What could be simpler than that?" +
			"<li>TIP: The pause button above the overlay still works...use it liberally for the best" +
			" scores!"+
			"</ul>";
		inGameWebView.loadDataWithBaseURL("fake://not/needed", inGameHtml, "text/html", "UTF-8", "");
		
		//setup 3 tabs for the 3 help pages, and show the help
		TabHost tabHost = (TabHost)findViewById(R.id.tab_host);
		// setup() must run before any tab is added when the TabHost comes from an inflated layout
		// rather than a TabActivity; adding tabs without it fails.
		tabHost.setup();
		// Each title holds a newline so its indicator label spans two lines, and the same string
		// becomes the tab's tag.
		addTab(genWebView, "Getting\nStarted", tabHost);
		addTab(standardWebView, "Standard\nMode", tabHost);
		addTab(inGameWebView, "In-Game\nMode", tabHost);
		
		//select the tab associated with the button that was clicked
		tabHost.setCurrentTab(startPage);
	}
	
	/**
	 * Creates one tab: inflates the custom indicator layout, writes the title into its text view,
	 * and registers a factory that returns the prebuilt page view. The title doubles as the
	 * TabSpec tag, so distinct titles keep the tags distinct.
	 */
	private void addTab(View v, String title, TabHost tabHost){
		LayoutInflater li =
			LayoutInflater.from(tabHost.getContext());
		
        // A fresh indicator is inflated for each tab, since one view cannot sit in two places in
        // the tab widget.
        View tabBg = li.inflate(R.layout.tabs_bg, null);
        TextView tv = (TextView)tabBg.findViewById(R.id.tabs_text);
        tv.setText(title);
        
        TabHost.TabSpec tab = tabHost.newTabSpec(title);
        
        tab.setIndicator(tabBg);
        tab.setContent(new HelpTabContent(this, v));
        tabHost.addTab(tab);
	}
}
