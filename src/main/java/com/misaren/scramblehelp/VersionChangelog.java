/*
 * Detects whether the app's version differs from the one last stored in preferences and, if so,
 * builds a changelog view. The constructor reads the stored version, looks up the installed one
 * and writes it back at once, so only the first instance after an update sees a change. The
 * changelog comes from a raw resource whose lines carry one-character prefixes, converted to HTML
 * line by line, with html and listType shared between the converter and its list helpers.
 */
package com.misaren.scramblehelp;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class VersionChangelog {
	
	//prefs
	private String currentVersion;
	private String savedVersion;
	
	private ListType listType = ListType.NONE;
	private StringBuffer html = null;
	
	public VersionChangelog(Context c, SharedPreferences prefs){
		savedVersion = prefs.getString("version", "");
		
		PackageInfo pi;
		try {
			pi = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
			currentVersion = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// On lookup failure "?" is both compared and saved, so the next run with a readable
			// version name counts as a change.
			currentVersion = "?";
			e.printStackTrace();
		}
		
		// save what version of the app we're now in - if
		// we launch the app again and haven't updated,
		// we won't show the Change Log
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("version", currentVersion);
		editor.commit();
	}
	
	/**
	 * True when the stored and current versions differ, except for the one pair excluded below;
	 * for example stored 2.1.0 and current 2.1.1 gives false.
	 */
	public final boolean hasVersionChanged(){
		//don't show the change log when updating from 2.1.0 to 2.1.1
		if(!savedVersion.equals(currentVersion) &&
				!(currentVersion.equals("2.1.1") && savedVersion.equals("2.1.0")))
			return true;
		return false;
	}
	
	@SuppressWarnings("deprecation")
	public final View createChangelogView(ViewGroup parent, Context appContext){
		View view = LayoutInflater.from(appContext).inflate(R.layout.changelog, null);
		
		//set up the web view
		WebView webView = (WebView)view.findViewById(R.id.web_view_changelog);
		webView.setBackgroundColor(Color.BLACK);
        webView.loadDataWithBaseURL(
        		null,
        		buildChangelogHtml(appContext),
        		"text/html",
        		"UTF-8",
        		null);
        
        //set up the title stuff
        TextView title = (TextView)view.findViewById(R.id.title);
        title.setText("Change Log");
        
        parent.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
        		RelativeLayout.LayoutParams.FILL_PARENT));
        
        return view;
	}
	
	/**
	 * Maps each trimmed line's first character to markup: ! free text, % title, _ subtitle, * and
	 * # list items, $ dropped, anything else copied as raw HTML. For example "* a", "* b", "# c"
	 * yields a ul with two items, its close, then an ol with one item, closed after the loop.
	 */
	private String buildChangelogHtml(Context appContext){
		html = new StringBuffer();
		
		final InputStream in = appContext.getResources().openRawResource(R.raw.changelog);
		BufferedReader br = new BufferedReader(new InputStreamReader(in));
		String line;
		String s;
		try {
			while ((line = br.readLine()) != null)   {
				line = line.trim();
				
				// An empty line maps to char 0 and falls to the default case, which closes any
				// open list and appends only a newline.
				char c = line.length() > 0 ? line.charAt(0) : 0;
				switch(c){
				case '!':
					//just plain old text, default modifiers
					closeList();
					s = line.substring(1).trim();
					html.append("<div class='freetext'>" + s + "</div>\n");
					break;
				case '%':
					//title
					closeList();
					s = line.substring(1).trim();
					html.append("<div class='title'>" + s + "</div>\n");
					break;
				case '_':
					//subtitle
					closeList();
					s = line.substring(1).trim();
					html.append("<div class='subtitle'>" + s + "</div>\n");
					break;
				case '*':
					//unordered list
					openList(ListType.UNORDERED);
					s = line.substring(1).trim();
					html.append("<li>" + s + "</li>\n");
					break;
				case '#':
					//ordered list
					openList(ListType.ORDERED);
					s = line.substring(1).trim();
					html.append("<li>" + s + "</li>\n");
					break;
				case '$':
					//version - ignore entire line
					closeList();
					s = line.substring(1).trim();
					break;
				default:
					//just plain old html
					closeList();
					html.append(line +"\n");
				}
			}
			
			// Closes a list still open after the last line so the markup stays balanced.
			closeList();
			
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return html.toString();
	}
	
	/**
	 * Only a change of list type closes the current list and opens a new one, so consecutive items
	 * of the same type share one list.
	 */
	private void openList(ListType l){
		if(listType != l){
			closeList();
			if(l == ListType.ORDERED){
				html.append("<div class='list'><ol>\n");
			}
			else if(l == ListType.UNORDERED){
				html.append("<div class='list'><ul>\n");
			}
			listType = l;
		}
	}
	
	private void closeList(){
		if(listType == ListType.ORDERED){
			html.append("</ol></div>\n");
		}
		else if(listType == ListType.UNORDERED){
			html.append("</ul></div>\n");
		}
		listType = ListType.NONE;
	}
}
