/*
 * Wraps the store's billing service for this app. startSetup binds it, and the inherited
 * onServiceConnected stores the service and reports whether billing is supported. Every later call
 * goes through checkSetup, so calling before that, or after dispose, throws IllegalStateException.
 * queryInventory reads every page of owned items and their details on a worker thread, then posts
 * the result to the main thread. purchase opens the store's buy screen, and handleActivityResult
 * turns the returned intent into a Purchase for the listener saved at launch.
 */
package com.draviria.remote.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Client of the store's in-app billing service (version 3): binds the
 * service, lists the owned items and runs the purchase flow.
 */
public class BillingClient extends BillingService {

	/**
	 * Request code of the pending purchase; handleActivityResult claims only results that carry
	 * this code.
	 */
	int requestCode;
	/**
	 * Listener of the single pending purchase. It is cleared once its result is handled, so a
	 * repeated result for the same code is not claimed.
	 */
	PurchaseListener purchaseListener;

	public BillingClient(Context ctx, String base64PublicKey) {
		super(ctx);
	}

	/**
	 * Binds the store's billing service; the listener hears whether in-app
	 * billing is supported.
	 */
	public void startSetup(SetupListener listener) {
		setupListener = listener;
		Intent intent = new Intent(
				"com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		// When bindService fails, onServiceConnected never runs, so the listener hears
		// BILLING_UNAVAILABLE here instead.
		if (!context.bindService(intent, this, Context.BIND_AUTO_CREATE)) {
			listener.onSetupFinished(new BillingResult(
					BillingResult.BILLING_UNAVAILABLE));
		}
	}

	/**
	 * Lists the owned items off the main thread and hands them to the
	 * listener on the main thread.
	 */
	public void queryInventory(InventoryListener listener) {
		// Checked on the caller's thread, so a missing setup throws to the caller rather than
		// inside the worker.
		final IInAppBillingService store = checkSetup();
		inventoryListener = listener;
		new Thread(new Runnable() {
			@Override
			public void run() {
				Inventory inventory = new Inventory();
				int response;
				try {
					response = queryPurchases(store, inventory);
					if (response == BillingResult.OK) {
						// Details are fetched only after every page of purchases was read; a
						// failed code is reported as it is.
						response = querySkuDetails(store, inventory);
					}
				} catch (RemoteException e) {
					response = BillingResult.ERROR;
				} catch (JSONException e) {
					response = BillingResult.ERROR;
				}
				// The inventory is posted even on failure, holding whatever was added before the
				// error.
				handler.post(new PurchaseDispatch(BillingClient.this,
						new BillingResult(response), inventory));
			}
		}).start();
	}

	int queryPurchases(IInAppBillingService store, Inventory inventory)
			throws RemoteException, JSONException {
		String token = null;
		// Each call returns one page and a continuation token. The first call passes null, and a
		// null or empty token ends the loop.
		do {
			Bundle owned = store.getPurchases(API_VERSION,
					context.getPackageName(), ITEM_TYPE_INAPP, token);
			int response = getResponseCode(owned);
			if (response != BillingResult.OK) {
				return response;
			}
			for (String json : owned
					.getStringArrayList("INAPP_PURCHASE_DATA_LIST")) {
				inventory.addPurchase(new Purchase(ITEM_TYPE_INAPP, json));
			}
			token = owned.getString("INAPP_CONTINUATION_TOKEN");
		} while (token != null && token.length() > 0);
		return BillingResult.OK;
	}

	int querySkuDetails(IInAppBillingService store, Inventory inventory)
			throws RemoteException, JSONException {
		// Only owned skus are looked up, so an empty inventory makes no remote call.
		List<String> skus = inventory.getPurchasedSkus(ITEM_TYPE_INAPP);
		if (skus.isEmpty()) {
			return BillingResult.OK;
		}
		Bundle query = new Bundle();
		query.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(skus));
		Bundle details = store.getSkuDetails(API_VERSION,
				context.getPackageName(), ITEM_TYPE_INAPP, query);
		int response = getResponseCode(details);
		if (response != BillingResult.OK) {
			return response;
		}
		for (String json : details.getStringArrayList("DETAILS_LIST")) {
			inventory.addSkuDetails(new SkuDetails(ITEM_TYPE_INAPP, json));
		}
		return BillingResult.OK;
	}

	/**
	 * Starts the store's purchase screen for the item; its result comes back
	 * through {@link #handleActivityResult handleActivityResult}.
	 * 
	 * @throws IllegalStateException
	 *             if the billing service is not set up
	 */
	public void purchase(Activity activity, String sku, int requestCode,
			PurchaseListener listener, String extraData) {
		IInAppBillingService store = checkSetup();
		int response;
		try {
			Bundle buy = store.getBuyIntent(API_VERSION,
					context.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
			response = getResponseCode(buy);
			if (response == BillingResult.OK) {
				PendingIntent buyIntent = buy.getParcelable("BUY_INTENT");
				this.requestCode = requestCode;
				purchaseListener = listener;
				activity.startIntentSenderForResult(
						buyIntent.getIntentSender(), requestCode,
						new Intent(), 0, 0, 0);
				return;
			}
		} catch (RemoteException e) {
			response = BillingResult.ERROR;
		} catch (IntentSender.SendIntentException e) {
			// The screen never started, so the stored listener is forgotten and is told of the
			// error below instead.
			purchaseListener = null;
			response = BillingResult.ERROR;
		}
		// Reached on every path that did not open the screen, with a null purchase.
		listener.onPurchaseFinished(new BillingResult(response), null);
	}

	/**
	 * Reads the store's answer to a purchase started with
	 * {@link #purchase purchase}.
	 * 
	 * @return false if the result is not for this client
	 */
	public boolean handleActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (requestCode != this.requestCode || purchaseListener == null) {
			return false;
		}
		PurchaseListener listener = purchaseListener;
		// Cleared before the callback runs, so a purchase the listener starts from inside the
		// callback keeps its own listener.
		purchaseListener = null;
		int response = data == null ? BillingResult.ERROR
				: getResponseCode(data.getExtras());
		// A screen closed without RESULT_OK and without an error code counts as cancelled; an
		// explicit error code is kept.
		if (resultCode != Activity.RESULT_OK && response == BillingResult.OK) {
			response = BillingResult.USER_CANCELED;
		}
		String json = data == null ? null : data
				.getStringExtra("INAPP_PURCHASE_DATA");
		// OK without purchase data becomes ERROR, so a listener told OK always gets a Purchase.
		if (response == BillingResult.OK && json == null) {
			response = BillingResult.ERROR;
		}
		Purchase purchase = null;
		if (response == BillingResult.OK) {
			try {
				purchase = new Purchase(ITEM_TYPE_INAPP, json);
			} catch (JSONException e) {
				response = BillingResult.ERROR;
			}
		}
		listener.onPurchaseFinished(new BillingResult(response), purchase);
		return true;
	}

	/**
	 * Unbinds the store's billing service.
	 * 
	 * @throws IllegalArgumentException
	 *             if the service was never bound
	 */
	public void dispose() {
		service = null;
		context.unbindService(this);
	}

	private IInAppBillingService checkSetup() {
		IInAppBillingService store = service;
		if (store == null) {
			throw new IllegalStateException("Billing service is not set up");
		}
		return store;
	}

}
