// Stand-in for the Mobclix ad SDK's full-screen ad (an outside ad service that can't be had here):
// there is no ad source, so it never has an ad to show and tells its listeners each load failed.
package com.mobclix.android.sdk;

import android.app.Activity;

import java.util.ArrayList;

public class MobclixFullScreenAdView {
	private final ArrayList<MobclixFullScreenAdViewListener> listeners =
		new ArrayList<MobclixFullScreenAdViewListener>();

	public MobclixFullScreenAdView(Activity activity) {
	}

	public void addMobclixAdViewListener(MobclixFullScreenAdViewListener listener) {
		listeners.add(listener);
	}

	public void removeMobclixAdViewListener(MobclixFullScreenAdViewListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Asks for an ad to show later; with no ad source every listener hears that the load failed.
	 */
	public void requestAd() {
		for (MobclixFullScreenAdViewListener listener : new ArrayList<MobclixFullScreenAdViewListener>(listeners))
			listener.onFailedLoad(this, MobclixAdView.NO_AD);
	}

	/** Whether a requested ad is ready to show: never, as no ad is ever loaded. */
	public boolean hasAd() {
		return false;
	}

	/** Shows the requested ad, if one were loaded; there never is one. */
	public void displayRequestedAd() {
	}
}
