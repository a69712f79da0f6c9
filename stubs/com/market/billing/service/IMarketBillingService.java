/*
 * Stand-in for the Play Store's in-app billing service interface (com.android.vending), which
 * can't be had here. Only the member the app calls.
 */
package com.market.billing.service;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface IMarketBillingService extends IInterface {
	Bundle sendBillingRequest(Bundle request) throws RemoteException;
}
