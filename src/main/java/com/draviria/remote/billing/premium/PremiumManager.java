/*
 * Single shared entry point for the premium feature. init builds the billing client and starts
 * setup, and the setup listener then queries inventory so InventoryCallback can restore premium.
 * purchasePremium opens a purchase whose outcome reaches PurchaseCallback. The premium flag lives
 * in default shared preferences under feature_premium_app, and registered PremiumStateListener
 * objects hear every purchase and restore outcome.
 */
package com.draviria.remote.billing.premium;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ralteza.AppResourceIds;
import com.draviria.remote.BaseRemoteApplication;
import com.draviria.remote.billing.BillingClient;
import com.draviria.remote.billing.InventoryListener;
import com.draviria.remote.billing.Purchase;
import com.draviria.remote.billing.PurchaseListener;
import com.draviria.remote.cloud.BooleanCallback;
import com.draviria.remote.cloud.RemoteDataSource;

import java.util.ArrayList;
import java.util.List;

public class PremiumManager implements BooleanCallback {

	static PremiumManager instance;

	BillingClient billing;
	Context context;
	RemoteDataSource cloud;

	private PurchaseListener purchaseCallback;
	InventoryListener inventoryCallback;
	private List<PremiumStateListener> listeners;

	private PremiumManager(Context context) {
		purchaseCallback = new PurchaseCallback(this);
		inventoryCallback = new InventoryCallback(this);
		this.context = context;
		listeners = new ArrayList<PremiumStateListener>();
	}

	/**
	 * The instance is created with the first context passed, and later arguments are ignored; the
	 * null check is not synchronized.
	 */
	public static PremiumManager getInstance(Context context) {
		if (instance == null) {
			instance = new PremiumManager(context);
		}
		return instance;
	}

	/**
	 * Runs only while no billing client exists, so setup starts once; after dispose, a new call
	 * builds a fresh client.
	 */
	public void init() {
		if (billing == null) {
			cloud = ((BaseRemoteApplication) context.getApplicationContext())
					.getDataStore();
			// The billing key is the iap_app_key resource decoded by XorCodec, with iap_key as the
			// XOR key.
			billing = new BillingClient(context, XorCodec.decode(context
					.getString(AppResourceIds.iap_app_key), context
					.getString(AppResourceIds.iap_key)));
			billing.startSetup(new PremiumSetupListener(this));
		}
	}

	public boolean isPremium() {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean("feature_premium_app", false);
	}

	/**
	 * Skipped when premium is already stored. It requires init to have created the billing client,
	 * and an IllegalStateException from the client is dropped.
	 */
	public void purchasePremium(Activity activity) {
		if (!isPremium()) {
			try {
				billing.purchase(activity, "feature_premium_app", 12233,
						purchaseCallback, "");
			} catch (IllegalStateException e) {
			}
		}
	}

	public boolean handleActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (billing != null) {
			return billing.handleActivityResult(requestCode, resultCode, data);
		}
		return false;
	}

	/**
	 * billing is set to null even if dispose throws IllegalArgumentException, so both callbacks
	 * ignore late replies and init can start over.
	 */
	public void dispose() {
		if (billing != null) {
			try {
				billing.dispose();
			} catch (IllegalArgumentException e) {
			}
			billing = null;
		}
	}

	public void addListener(PremiumStateListener listener) {
		synchronized (listeners) {
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	public void removeListener(PremiumStateListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	/**
	 * Listeners are called while the list lock is held, so they must not add or remove listeners
	 * from inside the callback.
	 */
	final void dispatchPurchase(boolean success, String sku) {
		synchronized (listeners) {
			for (PremiumStateListener l : listeners) {
				if (success) {
					l.onPurchaseSuccess(sku);
				} else {
					l.onPurchaseFailure(sku);
				}
			}
		}
	}

	final void dispatchRestore(boolean success, String sku) {
		synchronized (listeners) {
			for (PremiumStateListener l : listeners) {
				if (success) {
					l.onRestoreSuccess(sku);
				} else {
					l.onRestoreFailure(sku);
				}
			}
		}
	}

	void savePremium(boolean newValue) {
		SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(context).edit();
		e.putBoolean("feature_premium_app", newValue);
		e.commit();
	}

	boolean isValidPurchase(Purchase purchase) {
		// purchases are not verified
		return true;
	}

	/**
	 * Stores the cloud answer as the premium flag, so false also clears it, and reports it as a
	 * restore success or failure.
	 */
	@Override
	public void onResult(boolean userHasTV) {
		savePremium(userHasTV);
		dispatchRestore(userHasTV, "feature_premium_app");
	}

}
