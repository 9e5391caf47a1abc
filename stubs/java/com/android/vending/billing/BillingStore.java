// Stand-in for the Play store's in-app billing service (no store here). Nothing is owned, and its purchase
// screen answers every attempt unpaid; only grant(sku), called by a test, makes an item bought. The host
// (a test) registers this binder for the store's bind intent and plays the purchase screen through
// purchaseScreen(intent).
package com.android.vending.billing;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class BillingStore extends IInAppBillingService.Stub {

    private final Context context;
    private final Set<String> owned = new LinkedHashSet<>();

    public BillingStore(Context context) {
        this.context = context;
    }

    /** Only a test calls this: the item counts as paid for. */
    public synchronized void grant(String sku) {
        owned.add(sku);
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion >= 3 && "inapp".equals(type) ? 0 : 3;
    }

    @Override
    public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
        ArrayList<String> details = new ArrayList<>();
        for (String sku : skus.getStringArrayList("ITEM_ID_LIST")) {
            // Entries carry only productId, type and title. The store's real entries also give a
            // price, which this stub never sends.
            details.add("{\"productId\":" + JSONObject.quote(sku) + ",\"type\":" + JSONObject.quote(type)
                    + ",\"title\":" + JSONObject.quote(sku) + "}");
        }
        Bundle b = response(0);
        b.putStringArrayList("DETAILS_LIST", details);
        return b;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
        Intent screen = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending")
                .putExtra("productId", sku).putExtra("developerPayload", payload);
        Bundle b = response(0);
        b.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, screen,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        return b;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String token) {
        ArrayList<String> skus = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        for (String sku : owned) {
            skus.add(sku);
            data.add(purchaseJson(sku, ""));
            // Signatures are empty strings, where the store signs each purchase's data. The
            // continuation token is ignored, and every owned item comes back in one page.
            signatures.add("");
        }
        Bundle b = response(0);
        b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return b;
    }

    /** The store's purchase screen for a buy intent: unpaid (canceled) unless a test granted the item. */
    public synchronized Instrumentation.ActivityResult purchaseScreen(Intent screen) {
        String sku = screen.getStringExtra("productId");
        if (!owned.contains(sku)) {
            return new Instrumentation.ActivityResult(Activity.RESULT_CANCELED,
                    new Intent().putExtra("RESPONSE_CODE", 1));
        }
        Intent data = new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", purchaseJson(sku, screen.getStringExtra("developerPayload")))
                .putExtra("INAPP_DATA_SIGNATURE", "");
        return new Instrumentation.ActivityResult(Activity.RESULT_OK, data);
    }

    /**
     * Lacks the purchaseToken and purchaseTime that the store's purchase data includes.
     */
    private String purchaseJson(String sku, String payload) {
        return "{\"packageName\":" + JSONObject.quote(context.getPackageName()) + ",\"productId\":"
                + JSONObject.quote(sku) + ",\"purchaseState\":0,\"developerPayload\":"
                + JSONObject.quote(payload) + "}";
    }

    private static Bundle response(int code) {
        Bundle b = new Bundle();
        b.putInt("RESPONSE_CODE", code);
        return b;
    }
}
