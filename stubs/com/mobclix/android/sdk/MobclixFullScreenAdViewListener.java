// Stand-in for the Mobclix ad SDK's full-screen ad listener (an outside ad service that can't be had here).
package com.mobclix.android.sdk;

/**
 * Hears a full-screen ad's events and supplies the keywords and query that pick its ads.
 */
public interface MobclixFullScreenAdViewListener {
	String keywords();

	String query();

	void onFailedLoad(MobclixFullScreenAdView adView, int errorCode);

	void onFinishLoad(MobclixFullScreenAdView adView);

	void onPresentAd(MobclixFullScreenAdView adView);

	void onDismissAd(MobclixFullScreenAdView adView);
}
