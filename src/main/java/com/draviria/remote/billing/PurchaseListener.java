package com.draviria.remote.billing;

/**
 * Callback handler for progress of purchase or procurement of one or more items
 */
public interface PurchaseListener {

	/**
	 * Callback for finished purchase operation
	 * 
	 * @param result
	 *            data about the result of the call
	 * @param purchase
	 *            data about the items purchased
	 */
	void onPurchaseFinished(BillingResult result, Purchase purchase);
}
