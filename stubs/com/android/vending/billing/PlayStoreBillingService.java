// Stand-in for the Play Store's billing service (not Google Play): answers IInAppBillingService
// from the items this user owns. None is owned unless a test's own purchase() call buys one.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayStoreBillingService extends Service {
    public static final String BIND = "com.android.vending.billing.InAppBillingService.BIND";
    /** Owned purchases, purchase token -> purchase data (JSON). */
    public static final Map<String, JSONObject> owned = new LinkedHashMap<>();
    private static int orders = 0;

    /** A test's own call: the purchase of sku goes through; returns the purchase screen's answer. */
    public static Intent purchase(String packageName, String sku, String type) throws JSONException {
        orders++;
        JSONObject purchase = new JSONObject().put("orderId", "GPA.order-" + orders).put("packageName", packageName)
                .put("productId", sku).put("type", type).put("purchaseState", 0)
                .put("purchaseTime", System.currentTimeMillis()).put("purchaseToken", "token-" + orders + "-" + sku);
        owned.put(purchase.getString("purchaseToken"), purchase);
        return new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", purchase.toString())
                .putExtra("INAPP_DATA_SIGNATURE", "");
    }

    private static JSONObject find(String sku, String type) {
        for (JSONObject purchase : owned.values()) {
            if (purchase.optString("productId").equals(sku) && purchase.optString("type").equals(type)) {
                return purchase;
            }
        }
        return null;
    }

    private final IInAppBillingService.Stub binder = new IInAppBillingService.Stub() {
        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Bundle bundle = new Bundle();
            // Ownership is checked by sku and type alone, so a purchase made for one package
            // blocks that sku for every package, whereas the Play Store keeps purchases per app.
            if (find(sku, type) != null) {
                bundle.putInt("RESPONSE_CODE", 7);
                return bundle;
            }
            Intent screen = new Intent().setClassName("com.android.vending", PurchaseActivity.class.getName())
                    .putExtra("sku", sku).putExtra("type", type).putExtra("packageName", packageName);
            bundle.putInt("RESPONSE_CODE", 0);
            bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(PlayStoreBillingService.this, 0, screen,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
            return bundle;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            ArrayList<String> skus = new ArrayList<>();
            ArrayList<String> data = new ArrayList<>();
            ArrayList<String> signatures = new ArrayList<>();
            for (JSONObject purchase : owned.values()) {
                if (purchase.optString("type").equals(type) && purchase.optString("packageName").equals(packageName)) {
                    skus.add(purchase.optString("productId"));
                    data.add(purchase.toString());
                    signatures.add("");
                }
            }
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", 0);
            bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
            bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
            bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
            return bundle;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            return owned.remove(purchaseToken) != null ? 0 : 8;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
