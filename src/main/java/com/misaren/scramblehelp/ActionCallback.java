package com.misaren.scramblehelp;

/**
 * interface describing a method to execute once the full-screen ad step is over,
 * whether or not an ad was shown
 */
public interface ActionCallback {
	/**
	 * Runs at most once per showAd call. With ads off the callback must not be null.
	 */
	void onFinished();
}
