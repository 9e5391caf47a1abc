package com.draviria.remote.billing;

/**
 * Callback handler for retreiving inventory of (purchased) items
 */
public interface InventoryListener {

	/**
	 * Called after receiving a reply to
	 * {@link BillingClient#queryInventory queryInventory}
	 * 
	 * @param result
	 *            result of the query
	 * @param inventory
	 *            current state of purchased items
	 */
	void onInventoryReceived(BillingResult result, Inventory inventory);

}
