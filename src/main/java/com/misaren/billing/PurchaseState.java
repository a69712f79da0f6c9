/*
 * Purchase states in ordinal order. fromOrdinal maps an out-of-range index, such as -1 or 7, to
 * CANCELED.
 */
package com.misaren.billing;

public enum PurchaseState {
	PURCHASED, CANCELED, REFUNDED;

	public static PurchaseState fromOrdinal(int ordinal) {
		PurchaseState[] values = PurchaseState.values();
		if (ordinal < 0 || ordinal >= values.length) {
			return PurchaseState.CANCELED;
		}
		return values[ordinal];
	}
}
