/*
 * Holds the binder connection and the listeners that BillingClient shares. After a successful
 * bind, onServiceConnected stores the proxy, asks whether version 3 in-app items are supported and
 * passes the code to any setup listener. onServiceDisconnected only drops the proxy, so later
 * calls fail until a new connection arrives.
 */
package com.draviria.remote.billing;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

/**
 * The connection to the store's in-app billing service (version 3) and the
 * listeners waiting for its answers
 */
class BillingService implements ServiceConnection {

	static final int API_VERSION = 3;
	static final String ITEM_TYPE_INAPP = "inapp";

	final Context context;
	/**
	 * Bound to the main looper, so results posted here reach listeners on the UI thread.
	 */
	final Handler handler = new Handler(Looper.getMainLooper());
	IInAppBillingService service;
	SetupListener setupListener;
	InventoryListener inventoryListener;

	BillingService(Context context) {
		this.context = context.getApplicationContext();
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		service = IInAppBillingService.Stub.asInterface(binder);
		int response = BillingResult.BILLING_UNAVAILABLE;
		if (service != null) {
			try {
				response = service.isBillingSupported(API_VERSION,
						context.getPackageName(), ITEM_TYPE_INAPP);
			} catch (RemoteException e) {
				response = BillingResult.ERROR;
			}
		}
		if (setupListener != null) {
			setupListener.onSetupFinished(new BillingResult(response));
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		service = null;
	}

	static int getResponseCode(Bundle b) {
		Object o = b == null ? null : b.get("RESPONSE_CODE");
		// A bundle without a code, or a null bundle, reads as OK. The cast to Number accepts
		// either an Integer or a Long value.
		return o == null ? BillingResult.OK : ((Number) o).intValue();
	}

}
