// Stand-in for the Mobclix ad SDK's banner view (an outside ad service that can't be had here):
// there is no ad source, so it never loads an ad, tells its listeners so, and stays blank.
package com.mobclix.android.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class MobclixAdView extends View {
	/** Error code given to listeners when no ad could be had. */
	public static final int NO_AD = -1;

	private final ArrayList<MobclixAdViewListener> listeners = new ArrayList<MobclixAdViewListener>();

	public MobclixAdView(Context context) {
		super(context);
	}

	public MobclixAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addMobclixAdViewListener(MobclixAdViewListener listener) {
		listeners.add(listener);
	}

	/**
	 * Asks for a banner ad; with no ad source every listener hears that the load failed.
	 */
	public void getAd() {
		for (MobclixAdViewListener listener : new ArrayList<MobclixAdViewListener>(listeners))
			listener.onFailedLoad(this, NO_AD);
	}
}
