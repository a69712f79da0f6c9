/*
 * Holds one order from the store's verified purchase data in final fields; Security.verifyPurchase
 * builds one per JSON order, leaving notificationId and developerPayload null and orderId empty
 * when absent.
 */
package com.misaren.billing;

/**
 * One order read from the store's verified purchase data.
 */
final class PurchaseData {
	final PurchaseState purchaseState;
	final String notificationId;
	final String productId;
	final String orderId;
	final long purchaseTime;
	final String developerPayload;

	PurchaseData(PurchaseState purchaseState, String notificationId, String productId, String orderId, long purchaseTime, String developerPayload) {
		this.purchaseState = purchaseState;
		this.notificationId = notificationId;
		this.productId = productId;
		this.orderId = orderId;
		this.purchaseTime = purchaseTime;
		this.developerPayload = developerPayload;
	}
}
