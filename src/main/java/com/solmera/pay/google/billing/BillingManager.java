/*
 * Wraps the Google Play Billing client for one in-app product. init builds a client with this
 * object as its purchase listener and connects. A successful connection starts a chained lookup
 * that caches the product's SkuDetails and then reports owned purchases. Results reach the caller
 * only through the BillingListener passed to init, which every callback uses, so init must run
 * before any other method. launchBillingFlow can only buy a product whose details that lookup
 * cached, consumeAsync reports through the same listener, and destroy ends the connection.
 */
package com.solmera.pay.google.billing;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the PurchasesUpdatedListener of the client it builds, so results of launched purchase
 * flows come back through onPurchasesUpdated below.
 */
public class BillingManager implements PurchasesUpdatedListener {

    private static final String TAG = "BillingManager";
    private Activity mActivity;
    private BillingClient billingClient;
    private BillingFlowParams flowParams;
    private BillingListener mBillingListener;
    /**
     * Maps product id to details. It is filled only by the lookup that runs after a successful
     * connection and stays empty until then.
     */
    private HashMap<String, SkuDetails> mSkuDetailsMap = new HashMap<>();
    private String mSku;

    /**
     * Unlike the three-argument form, this leaves mSku untouched, so the product lookup after
     * connecting uses whatever mSku already holds.
     */
    public void init(Activity activity, BillingListener listener) {
        this.mActivity = activity;
        mBillingListener = listener;

        billingClient = BillingClient.newBuilder(activity)
                .enablePendingPurchases()
                .setListener(this)
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Only an OK setup reports 0 and starts the lookup. Any other setup code produces
                // no listener call at all, while a dropped connection reports -1.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    mBillingListener.onBillingClientSetupFinished(0);
                    queryAllSku();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                mBillingListener.onBillingClientSetupFinished(-1);
            }
        });
    }

    /**
     * Stores the product id before connecting, because the lookup started by a successful setup
     * reads mSku.
     */
    public void init(Activity activity, BillingListener listener, String sku) {
        this.mSku = sku;
        this.mActivity = activity;
        mBillingListener = listener;

        billingClient = BillingClient.newBuilder(activity)
                .enablePendingPurchases()
                .setListener(this)
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    mBillingListener.onBillingClientSetupFinished(0);
                    queryAllSku();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                mBillingListener.onBillingClientSetupFinished(-1);
            }
        });
    }

    /**
     * Asks for details of the single id in mSku as an in-app product and caches the results.
     * Purchases are queried only after that, and only if the details query returned OK, so the
     * listener hears about purchases after prices are known.
     */
    private void queryAllSku() {
        SkuDetailsParams.Builder skuDetailsParBuilder = SkuDetailsParams.newBuilder();
        List<String> skuList = new ArrayList<String>();
        skuList.add(mSku);
        skuDetailsParBuilder.setType(BillingClient.SkuType.INAPP).setSkusList(skuList);
        billingClient.querySkuDetailsAsync(skuDetailsParBuilder.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // Keying by getSku lets launchBillingFlow find details by the same id
                            // string the caller passes.
                            for (SkuDetails skuDetail : skuDetailsList) {
                                mSkuDetailsMap.put(skuDetail.getSku(), skuDetail);
                            }
                            queryPurchases();
                        }
                    }
                });

    }

    /**
     * Gathers in-app purchases and, when the device supports subscriptions and that query
     * succeeds, appends subscription purchases into the same list. That list goes to the listener
     * whatever the response codes were, so the listener may get an empty or null list.
     */
    private void queryPurchases() {
        Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.INAPP);

        if (areSubscriptionsSupported()) {
            Purchase.PurchasesResult subResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
            if (subResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                // Subscription purchases are merged only when the in-app result has a list to add
                // them to.
                if (result.getPurchasesList() != null) {
                    result.getPurchasesList().addAll(subResult.getPurchasesList());
                }
            } else {
                Log.e(TAG, "Got an error response trying to query subscription purchases");
            }
        } else if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            Log.i(TAG, "Skipped subscription purchases query since they are not supported");
        } else {
            Log.w(TAG, "queryPurchases() got an error response code: " +
                    result.getResponseCode());
        }
        if (result != null) {
            mBillingListener.onQueryPurchasesFinished(result.getPurchasesList());
        } else {
            mBillingListener.onQueryPurchasesFinished(null);
        }
    }

    /**
     * Returns true only for an OK response to the subscriptions feature check; other codes are
     * logged and give false.
     */
    public boolean areSubscriptionsSupported() {
        BillingResult billingResult = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Log.w(TAG, "areSubscriptionsSupported() got an error response: " +
                    billingResult.getResponseCode());
        }
        return billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }


    /**
     * Consumes the purchase with the given token. The listener gets the token and the response
     * code, so a caller can match the result to the purchase.
     */
    public void consumeAsync(String purchaseToken, String param) {
        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                mBillingListener.onConsumeFinished(purchaseToken, billingResult.getResponseCode());
            }
        };
        ConsumeParams.Builder consumeParams = ConsumeParams.newBuilder();
        consumeParams.setPurchaseToken(purchaseToken);
        ConsumeParams consumeParams1 = consumeParams.build();
        billingClient.consumeAsync(consumeParams1, listener);
    }


    public void launchBillingFlow(String itemId) {
        // Only ids cached by the details lookup can be bought. For any other id, or before the
        // lookup finishes, this returns without showing anything.
        SkuDetails skuDetails = mSkuDetailsMap.get(itemId);
        if (skuDetails == null) {
            return;
        }
        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder().setSkuDetails(skuDetails);
        flowParams = builder.build();
        // The outcome arrives later in onPurchasesUpdated, not as a return value.
        billingClient.launchBillingFlow(mActivity, flowParams);
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Passes the result and list through unchanged; a cancelled or failed flow arrives with a
        // non-OK code and may carry no list.
        mBillingListener.onPurchasesUpdated(billingResult, purchases);
    }

    /**
     * Ends the connection only when the client is ready; a client that never connected is kept as
     * it is.
     */
    public void destroy() {
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }
    }
}
