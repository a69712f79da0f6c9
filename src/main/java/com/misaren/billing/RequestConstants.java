package com.misaren.billing;

/**
 * Holds the id used when a request has no associated request id.
 */
public final class RequestConstants {
	/**
	 * A placeholder identifier for a request that is not yet associated with a
	 * request ID that was provided by Play Store.
	 */
	public static long defaultRequestId = -1;
}
