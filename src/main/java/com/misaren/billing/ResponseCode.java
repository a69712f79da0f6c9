package com.misaren.billing;

/**
 * The response codes the Play Store billing service answers with, in the
 * order of their numeric values.
 */
public enum ResponseCode {
	/**
	 * Keep this order: fromOrdinal maps each store number to the constant at that position.
	 */
	RESULT_OK, RESULT_USER_CANCELED, RESULT_SERVICE_UNAVAILABLE, RESULT_BILLING_UNAVAILABLE, RESULT_ITEM_UNAVAILABLE, RESULT_DEVELOPER_ERROR, RESULT_ERROR;

	/**
	 * Numbers outside 0 to 6 give RESULT_ERROR; -1 and 7 both do.
	 */
	public static ResponseCode fromOrdinal(int ordinal) {
		ResponseCode[] values = ResponseCode.values();
		if (ordinal < 0 || ordinal >= values.length) {
			return RESULT_ERROR;
		}
		return values[ordinal];
	}
}
