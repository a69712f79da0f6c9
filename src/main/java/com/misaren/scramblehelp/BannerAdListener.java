package com.misaren.scramblehelp;

import com.mobclix.android.sdk.MobclixAdView;
import com.mobclix.android.sdk.MobclixAdViewListener;

/**
 * Banner events need no handling here; only the keywords for picking ads are supplied.
 */
final class BannerAdListener implements MobclixAdViewListener {
	final SearchActivity activity;
	
	BannerAdListener(SearchActivity activity){
		this.activity = activity;
	}
	
	//provide ad manager with our keywords and query parameters to match the type of ads
	//we would like to receive
	@Override public final String keywords() {
		// Same keywords as the full-screen ad listener.
		return "games,gaming,scramble,words,with,friends,social,puzzle";
	}
	@Override public final String query() { return null; }
	
	@Override public void onFailedLoad(MobclixAdView adView, int errorId) { }
	
	@Override public final void onSuccessfulLoad(MobclixAdView adView){}
	
	@Override public final void onCustomAdTouchThrough(MobclixAdView adView, String event){}
	
	@Override public final boolean onOpenAllocationLoad(MobclixAdView adView, int adCode){return false;}

	@Override public final void onAdClick(MobclixAdView v){}
}
