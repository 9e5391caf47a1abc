/*
 * Finishes a premium purchase. A valid feature_premium_app purchase is stored locally, registered
 * with the cloud store under the account hash and reported as success. Any other SKU, or a null
 * purchase, is reported as failure with a null SKU.
 */
package com.draviria.remote.billing.premium;

import android.accounts.AccountsException;

import com.draviria.remote.billing.BillingResult;
import com.draviria.remote.billing.Purchase;
import com.draviria.remote.billing.PurchaseListener;
import com.draviria.remote.util.AccountHasher;
import com.draviria.remote.util.AppUtils;

class PurchaseCallback implements PurchaseListener {

	final PremiumManager manager;

	PurchaseCallback(PremiumManager manager) {
		this.manager = manager;
	}

	@Override
	public void onPurchaseFinished(BillingResult result, Purchase purchase) {
		boolean success = true;
		// Failed results and replies after dispose return without telling listeners anything.
		if (manager.billing == null || result.isFailure()) {
			return;
		}
		if (!manager.isValidPurchase(purchase)) {
			return;
		}

		String sku = null;
		if (purchase != null
				&& "feature_premium_app".equals(purchase.getSku())) {
			sku = "feature_premium_app";
			manager.savePremium(true);
			try {
				String userHash = AccountHasher.getAccountHash(manager.context);
				manager.cloud.registerUserHash(userHash, AppUtils
						.getAppType(manager.context));
			} catch (AccountsException aeIgnore) {
			}
		} else {
			success = false;
		}

		manager.dispatchPurchase(success, sku);

	}

}
