/*
 * Help dialog with two tabbed topics, each tab indicator inflated from a shared layout, and a
 * button that opens a screenshot-method dialog for this device. It also offers a root check that
 * tests whether either of two su binary paths is readable.
 */
package com.misaren.screenshot;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.misaren.scramblehelp.R;

import java.io.File;

public final class HelpDialog extends Dialog
{
	public HelpDialog(Context context)
	{
		super(context);
		
	    setContentView(R.layout.help_dialog);
	    
    	setTitle("Help Topics");
    	
	    TabHost mTabHost = (TabHost) findViewById(R.id.tab_host);
	    // setup() is required before addTab when the TabHost is looked up by ID rather than hosted
	    // by a TabActivity.
	    mTabHost.setup();

	    addHelpTab(R.id.tab1, "Taking a\nScreenshot", mTabHost);
	    addHelpTab(R.id.tab2, "Importing", mTabHost);
	    
	    findViewById(R.id.btn_check_screenshot_method).setOnClickListener(new HelpDialogCheckListener(this, context));
	}
	
	private static void addHelpTab(int tab, String text, TabHost tabhost)
	{		
		View v = LayoutInflater.from(tabhost.getContext()).inflate(R.layout.tabs_bg, null);
	    TextView tabText = (TextView) v.findViewById(R.id.tabs_text);
	    tabText.setText(text);
	    
	    tabhost.addTab(tabhost.newTabSpec(text).setIndicator(v).setContent(tab));
	}
	
	public static boolean isDeviceRooted()
	{
		File binSu = new File("/system/bin/su");
		File xbinSu = new File("/system/xbin/su");

	    return binSu.canRead() || xbinSu.canRead();
	}
}
