/*
 * Restores premium state after an inventory query. A premium purchase found in the inventory is
 * stored locally, reported to listeners as a restored feature_premium_app and registered with the
 * cloud store under the account hash. Otherwise the cloud store is asked whether another app type
 * owns premium, with the manager passed as the BooleanCallback for the answer.
 */
package com.draviria.remote.billing.premium;

import android.accounts.AccountsException;

import com.draviria.remote.billing.BillingResult;
import com.draviria.remote.billing.Inventory;
import com.draviria.remote.billing.InventoryListener;
import com.draviria.remote.billing.Purchase;
import com.draviria.remote.util.AccountHasher;
import com.draviria.remote.util.AppUtils;

class InventoryCallback implements InventoryListener {

	final PremiumManager manager;

	InventoryCallback(PremiumManager manager) {
		this.manager = manager;
	}

	@Override
	public void onInventoryReceived(BillingResult result, Inventory inventory) {
		// Late replies after dispose, which nulls billing, and failed queries change nothing.
		if (manager.billing == null || result.isFailure()) {
			return;
		}

		boolean boughtPremium = false;

		Purchase checkUpgrade = inventory
				.getPurchase("feature_premium_app");
		if (checkUpgrade != null) {
			boughtPremium |= manager.isValidPurchase(checkUpgrade);
		}

		String userHash = null;
		try {
			userHash = AccountHasher.getAccountHash(manager.context);
		} catch (AccountsException aeIgnore) {
		}

		if (boughtPremium) {
			// was premium for this app type
			manager.savePremium(boughtPremium);
			manager.dispatchRestore(boughtPremium, "feature_premium_app");
			manager.cloud.registerUserHash(userHash, AppUtils
					.getAppType(manager.context));
		} else {
			// check for a premium of another app type
			manager.cloud.hasOtherAppType(userHash, PremiumManager.instance,
					AppUtils.getAppType(manager.context));
		}
	}

}
