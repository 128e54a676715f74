/*
 * Implements the PayAnchor contract for in-app payments and gift-package rewards: pay hands the
 * order to PayCenterActivity, while checkReward and sendReward drive a BillingManager directly.
 * Construction sends a signed GET for product info and caches the returned list as JSON under
 * KY_PAY_INFO. checkReward records the SKU and callback, and the shared billingListener matches
 * queried purchases against that SKU, keeping the match in the static mPurchase. sendReward places
 * a server order through a PayPresenter and, on success, consumes mPurchase; a successful consume
 * reports the gift and asks the presenter to check the order. If no earlier match set mPurchase,
 * sendReward reports 10003 instead.
 */
package com.solmera.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.app.commom_ky.dana.SDKDanaClient;
import com.app.commom_ky.http.callback.AppCompatCallback;
import com.app.commom_ky.http.contract.HttpInterfaceConfig;
import com.app.commom_ky.shared.AppSharedPreferences;
import com.app.commom_ky.utils.ActivityStack;
import com.app.commom_ky.utils.SignUtils;
import com.app.commom_ky.utils.config.SDKSetUtils;
import com.app.pay_ky.PayAnchor;
import com.app.pay_ky.entity.OrderPayInfo;
import com.app.pay_ky.entity.PayOrderInfo;
import com.app.pay_ky.inters.CheckCallBack;
import com.app.pay_ky.inters.PayCallBack;
import com.app.pay_ky.inters.PayDelegate;
import com.app.pay_ky.ui.presenter.PayPresenter;
import com.app.pay_ky.ui.view.PayView;
import com.google.gson.Gson;
import com.solmera.pay.google.billing.BillingListener;
import com.solmera.pay.google.billing.BillingManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.List;

public class DeterminePayAnchor extends PayAnchor {

    /**
     * Shared by checkReward and sendReward: query results report through mCallBack and consume
     * results through sendBack, so a flow whose callback is still null gets no report.
     */
    BillingListener billingListener = new BillingListener() {
        @Override
        public void onQueryPurchasesFinished(List<Purchase> purchases) {
            // A null or empty list and a list without the SKU both give 10001; only a SKU match
            // gives 10002.
            if (purchases != null && purchases.size() > 0) {
                boolean isSuccess = false;
                for (Purchase purchase : purchases) {
                    // The loop keeps overwriting mPurchase, so if several purchases share the SKU,
                    // the last one in the list is kept.
                    if (TextUtils.equals(mSkuId, purchase.getSku())) {
                        mPurchase = purchase;
                        isSuccess = true;
                    }
                }
                if (isSuccess) {
                    if (mCallBack != null) {
                        mCallBack.onCallBack(10002, "Gift bag found");
                    }

                } else {
                    if (mCallBack != null) {
                        mCallBack.onCallBack(10001, "No gift package for inquiry.");
                    }
                }


            } else {
                if (mCallBack != null) {
                    mCallBack.onCallBack(10001, "No gift package for inquiry.");
                }
            }
        }

        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

        }

        @Override
        public void onConsumeFinished(String token, int result) {
            // Only result 0 counts as consumed; any other value reports 10005 and ends the flow,
            // with no retry here.
            if (result == 0) {

                //消耗成功
                SDKDanaClient.sendGetGift(orderPayInfo.getGoogle_pay_id());
                if (sendBack != null) {
                    sendBack.onCallBack(10004, "Gift package sent successfully");
                }
                // Passes the server order id stored in onPayOrderSuccess together with the JSON
                // and signature of the same mPurchase that was just consumed.
                mPayPresenter.doCheckGooglePayOrder(orderPayInfo.getMg_order_id(), mPurchase.getOriginalJson(), mPurchase.getSignature());

            } else {
                if (sendBack != null) {
                    sendBack.onCallBack(10005, "Gift package sending failed");
                }

            }
        }

        @Override
        public void onBillingClientSetupFinished(int code) {
            // Only negative setup codes are reported, as 100011; zero and positive codes pass
            // silently.
            if (code < 0) {
                if (mCallBack != null) {
                    mCallBack.onCallBack(100011, "Payment initialization failed");
                }
            }
        }

    };
    BillingManager billingManager;
    private CheckCallBack mCallBack;
    /**
     * Static, so a purchase matched through one instance stays visible to every later instance and
     * to sendReward.
     */
    private static Purchase mPurchase;
    private String mSkuId;
    private CheckCallBack sendBack;
    private OrderPayInfo orderPayInfo;
    private PayPresenter mPayPresenter;

    public DeterminePayAnchor() {
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", SDKSetUtils.getAppId());
        params.put("app_version", SDKSetUtils.getAppVersion());
        params.put("sdk_version", "2.0.0");
        // The signature is computed over the three entries already in the map, so it has to be
        // added last.
        params.put("sign", SignUtils.getSignParams(params));
        OkGo.<ProductInfo>get(HttpInterfaceConfig.getHttpApiUrl(HttpInterfaceConfig.HttpHelperTag.Http_Tag_Pay_Info))
                .params(params)
                .execute(new AppCompatCallback<ProductInfo>(ProductInfo.class) {
                    @Override
                    public void onSuccess(Response<ProductInfo> response) {
                        // Runs asynchronously after the constructor returns; only this success
                        // path writes the KY_PAY_INFO cache.
                        ProductInfo mProductInfo = response.body().getData();
                        AppSharedPreferences.saveString("KY_PAY_INFO", new Gson().toJson(mProductInfo.getList()));

                    }

                });
    }



    @Override
    public void pay(OrderPayInfo orderPayInfo, PayCallBack callBack) {
        // Without a top activity nothing is launched and the callback is never invoked.
        Activity mActivity = ActivityStack.getTopActivity();
        if (mActivity != null) {
            // Kept in a static slot because PayCenterActivity reads PayDelegate.mCallBack to
            // report its result.
            PayDelegate.mCallBack = callBack;
            PayCenterActivity.launch(mActivity, orderPayInfo);
        }

    }


    @Override
    public void checkReward(String skuid, CheckCallBack checkCallBack) {
        Activity mActivity = ActivityStack.getTopActivity();
        // SKU and callback are stored before the activity check, so the listener compares against
        // this SKU.
        mSkuId = skuid;
        mCallBack = checkCallBack;

        // Each call creates a fresh BillingManager, replacing any earlier one, so sendReward later
        // consumes through the latest.
        if (mActivity != null) {
            billingManager = new BillingManager();
            billingManager.init(mActivity, billingListener);
        } else {
            if (checkCallBack != null) {
                checkCallBack.onCallBack(10001, "No gift package for inquiry.");
            }

        }

    }

    @Override
    public void sendReward(OrderPayInfo payInfo, CheckCallBack sendCallBack) {
        orderPayInfo = payInfo;
        sendBack = sendCallBack;
        // Reuses the manager left by checkReward when present; otherwise a new one is created with
        // the same listener.
        if (billingManager == null) {
            Activity mActivity = ActivityStack.getTopActivity();
            if (mActivity != null) {
                billingManager = new BillingManager();
                billingManager.init(mActivity, billingListener);
            } else {
                if (sendBack != null) {
                    sendBack.onCallBack(10005, "Gift package sending failed");
                }
            }

        }
        // Only the order-result hooks of this view report anything; the toast and loading hooks do
        // nothing.
        mPayPresenter = new PayPresenter(new PayView() {
            @Override
            public void showToast(String message) {

            }

            @Override
            public void showToast(int resID) {

            }

            @Override
            public void loadDataFail(String showMsg) {
                if (sendBack != null) {
                    sendBack.onCallBack(10006, "Failed to place order");
                }

            }

            @Override
            public void showLoadingView() {

            }

            @Override
            public void dismissLoadView() {

            }

            @Override
            public void onPayOrderSuccess(PayOrderInfo payOrderInfo) {
                // Stores the server order id so onConsumeFinished can pass it to
                // doCheckGooglePayOrder.
                orderPayInfo.setMg_order_id(payOrderInfo.getOrder_id());

                if (mPurchase != null) {
                    billingManager.consumeAsync(mPurchase.getPurchaseToken(), payOrderInfo.getOrder_id());
                } else {
                    if (sendBack != null) {
                        sendBack.onCallBack(10003, "No gift bag to distribute.");
                    }
                }


            }

            @Override
            public void onPayOrderFailure(String message) {
                if (sendBack != null) {
                    sendBack.onCallBack(10006, "Failed to place order");
                }

            }

            @Override
            public void onQueryUnConsumeOrderResult(int flag) {

            }
        });

        mPayPresenter.initOrderInfo(orderPayInfo);
        mPayPresenter.initResourceId(SDKSetUtils.getPayResourceId());
        mPayPresenter.initBaseUrl(SDKSetUtils.getPayUrl());
        // Runs after the three init calls above have configured the presenter with the order,
        // resource id and base URL.
        mPayPresenter.doRewardGooglePay(payInfo.getGoogle_pay_id());

    }
}
