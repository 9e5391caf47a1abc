/*
 * Delivers an inventory query's result to the helper's inventoryListener when run; the listener is
 * read at run time, not at construction.
 */
package com.draviria.remote.billing;

class PurchaseDispatch implements Runnable {

	final BillingService helper;
	final BillingResult result;
	final Inventory inventory;

	PurchaseDispatch(BillingService helper,
			BillingResult result,
			Inventory inventory) {
		this.helper = helper;
		this.result = result;
		this.inventory = inventory;
	}

	@Override
	public void run() {
		helper.inventoryListener.onInventoryReceived(result, inventory);
	}

}
