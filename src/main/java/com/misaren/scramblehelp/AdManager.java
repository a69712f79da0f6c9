package com.misaren.scramblehelp;

import android.app.Activity;
import android.content.SharedPreferences;

import com.mobclix.android.sdk.MobclixFullScreenAdView;
import com.mobclix.android.sdk.MobclixFullScreenAdViewListener;

/**
 * Shows a full-screen ad on about every fifth action; the action's callback runs at once when no
 * ad shows, otherwise when the ad is dismissed.
 */
public final class AdManager {
	/***Private Fields***/
	private MobclixFullScreenAdViewListener adListener =
		new FullScreenAdListener(this);
	private boolean adsEnabled;
	/***Public Non-Final Fields***/
	public int dismissCount = 0;
	public MobclixFullScreenAdView adView;
	public SharedPreferences prefs;
	/**
	 * Static so the count outlives each manager; -1 means it has not yet been read from prefs, so
	 * prefs are read once per process.
	 */
	public static int requestCount = -1;
	/***Package Fields***/
	ActionCallback pendingCallback;
	
	public AdManager(final Activity activity, boolean adsEnabled){
		this.adsEnabled = adsEnabled;
		
		if(adsEnabled){
			prefs = activity.getSharedPreferences("ad_prefs", Activity.MODE_PRIVATE);
			if(requestCount < 0)
				requestCount = prefs.getInt("req_since_last", 0);
			//create a new ad right-away
			loadAd(activity);
			//request it now if we're 4 requests into it
			if(requestCount >= 4) adView.requestAd();
		}
	}
	
	public final void showAd(final Activity activity, ActionCallback callback){
		if(adsEnabled){
			// Replaces any earlier callback that is still waiting.
			pendingCallback = callback;
			++requestCount;
			// From a count of 0, calls 1 to 4 finish at once and call 4 also requests an ad ahead;
			// call 5 shows it if ready, then the count resets to 0.
			if(requestCount >= 5) {
				boolean showAd = false;
				if(adView.hasAd()){
					//if ad was displayed successfully
					//callback handled in onDismissAd
					adView.displayRequestedAd();
					showAd = true;
				}
				
				// With no ad ready the count keeps rising; for the first two misses of this
				// manager, a new view and request are made on even counts only, e.g. misses at 5
				// and 6 retry only at 6.
				if(!showAd){
					++dismissCount;
					
					if(dismissCount <= 2){
						if (requestCount%2 == 0) {
							loadAd(activity);
							adView.requestAd();
						}
					}
					
					//respond immediately (don't show an ad)
					if(pendingCallback != null){
						pendingCallback.onFinished();
						pendingCallback = null;
					}
				}
				else requestCount = 0;
			}
			else {
				//respond immediately (don't show an ad)
				if(pendingCallback != null){
					pendingCallback.onFinished();
					pendingCallback = null;
				}
				
				if(requestCount >= 4) {
					//request a new ad so that once we have made a predetermined number of requests,
					//the next request can be answered with an ad
					adView.requestAd();
				}
			}
			
			//save these request counts so that they carry over to the next session
			SharedPreferences.Editor ed = prefs.edit();
			ed.putInt("req_since_last", requestCount);
			// A count of 0 here means an ad was just displayed.
			if(requestCount == 0)
				ed.putInt("displayed_count",
					prefs.getInt("displayed_count", 0) + 1);
			ed.commit();
		}
		else
			callback.onFinished();
	}
	
	/**
	 * Build the ad view and attach the listener. Called initially, and when a requested ad
	 * could not be shown.
	 * @param activity
	 */
	private void loadAd(final Activity activity){
		adView = new MobclixFullScreenAdView(activity);
		adView.addMobclixAdViewListener(adListener);
	}
	
	public final void release(){
		if(adView != null)
			adView.removeMobclixAdViewListener(adListener);
			adView = null;
			pendingCallback = null;
	}
}
