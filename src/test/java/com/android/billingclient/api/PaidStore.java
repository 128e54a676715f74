package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/** Test-only: makes the Play Billing stand-in answer paid, or own a purchase already. */
public final class PaidStore {

    private PaidStore() {
    }

    /** The next launched purchase flow answers paid for this product. */
    public static Purchase payNext(String sku, String orderId) throws JSONException {
        BillingClient.nextPurchase = purchase(sku, orderId);
        return BillingClient.nextPurchase;
    }

    /** The store owns an unconsumed purchase of this product. */
    public static Purchase own(String sku, String orderId) throws JSONException {
        Purchase purchase = purchase(sku, orderId);
        BillingClient.ownedPurchases.add(purchase);
        return purchase;
    }

    private static Purchase purchase(String sku, String orderId) throws JSONException {
        JSONObject json = new JSONObject().put("orderId", orderId).put("productId", sku)
                .put("purchaseToken", "pt-" + orderId).put("purchaseState", 0);
        return new Purchase(json.toString(), "sig-" + orderId);
    }
}
