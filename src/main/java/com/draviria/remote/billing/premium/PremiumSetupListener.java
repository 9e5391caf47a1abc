/*
 * Continues premium startup: once setup succeeds and the client has not been disposed meanwhile,
 * it queries inventory with the manager's InventoryCallback.
 */
package com.draviria.remote.billing.premium;

import com.draviria.remote.billing.BillingResult;
import com.draviria.remote.billing.SetupListener;

class PremiumSetupListener implements SetupListener {

	final PremiumManager manager;

	PremiumSetupListener(PremiumManager premium) {
		this.manager = premium;
	}

	@Override
	public void onSetupFinished(BillingResult result) {
		if (result.isSuccess() && manager.billing != null) {
			manager.billing.queryInventory(manager.inventoryCallback);
		}
	}

}
