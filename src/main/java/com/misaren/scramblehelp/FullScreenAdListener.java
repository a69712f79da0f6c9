package com.misaren.scramblehelp;

import com.mobclix.android.sdk.MobclixFullScreenAdView;
import com.mobclix.android.sdk.MobclixFullScreenAdViewListener;

final class FullScreenAdListener implements MobclixFullScreenAdViewListener {
	final AdManager manager;
	
	FullScreenAdListener(AdManager adManager){
		manager = adManager;
	}
	
	@Override
	public final void  onPresentAd(MobclixFullScreenAdView adView){
		// Showing an ad restarts the count toward the next one.
		AdManager.requestCount = 0;
	}
	
	@Override
     public final void onFailedLoad(MobclixFullScreenAdView view, int errorCode) {}
	
	@Override
	public final void onFinishLoad(MobclixFullScreenAdView adView){}
	
	@Override
	public final void  onDismissAd(MobclixFullScreenAdView adView){
		//respond to the user's click action
		if(manager.pendingCallback != null){
			// Cleared after running so the action never runs twice.
			manager.pendingCallback.onFinished();
			manager.pendingCallback = null;
		}
	}

	//these provide the Mobclix SDK with details about the type of ads we want to receive
	@Override public final String keywords() {
		// Comma-separated keywords used to pick ads.
		return "games,gaming,scramble,words,with,friends,social,puzzle";}
	@Override public final String query() {
		return null;
	}
}
