/*
 * Supplies a tab's content by returning the prebuilt view it was constructed with, whatever tag
 * TabHost passes.
 */
package com.misaren.scramblehelp;

import android.view.View;
import android.widget.TabHost;

final class HelpTabContent implements TabHost.TabContentFactory {
	final HelpDialog dialog;
	private final View content;
	HelpTabContent(HelpDialog dialog, View content){
			super();
			this.dialog = dialog;
			this.content = content;
		}
	@Override
	public View createTabContent(String tag) {
		return content;
      }
}
