/*
 * Receives results from a Google Play Billing client: owned purchases from a query, purchase
 * updates, consume results by token, and whether setup connected.
 */
package com.solmera.pay.google.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

public interface BillingListener {

    void onQueryPurchasesFinished(List<Purchase> purchases);

    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);

    void onConsumeFinished(String purchaseToken, int responseCode);

    /**
     * @param code 0 connected, -1 disconnected
     */
    void onBillingClientSetupFinished(int code);
}
