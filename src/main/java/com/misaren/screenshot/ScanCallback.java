/*
 * Receives whether a board scan succeeded; ResultPoster invokes it on the handler's thread.
 */
package com.misaren.screenshot;

public interface ScanCallback {
	public void onResult(boolean success);
}
