// Stand-in for the Mobclix ad SDK's banner listener (an outside ad service that can't be had here).
package com.mobclix.android.sdk;

/**
 * Hears a banner's events and supplies the keywords and query that pick its ads.
 */
public interface MobclixAdViewListener {
	String keywords();

	String query();

	void onFailedLoad(MobclixAdView adView, int errorId);

	void onSuccessfulLoad(MobclixAdView adView);

	void onCustomAdTouchThrough(MobclixAdView adView, String event);

	boolean onOpenAllocationLoad(MobclixAdView adView, int adCode);

	void onAdClick(MobclixAdView adView);
}
