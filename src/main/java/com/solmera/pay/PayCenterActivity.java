/*
 * Full-screen payment flow for one order: it reads an OrderPayInfo from the intent, asks the
 * server through PayPresenter for an order, then runs a Google Play purchase for the order's
 * product and consumes it. Order success starts BillingManager with billingListener, which either
 * consumes an already owned matching purchase or launches the billing flow; a successful purchase
 * is sent to the server, consumed, and then checked. A successful consume stores the order id,
 * JSON and signature under PAY_ORDER_CONTENT_INFO, which the next launch resends. Results go back
 * through the static PayDelegate.mCallBack, and steps are traced with SDKDanaClient.
 */
package com.solmera.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.app.commom_ky.dana.SDKDanaClient;
import com.app.commom_ky.entity.pay.CurrencyBean;
import com.app.commom_ky.shared.AppSharedPreferences;
import com.app.commom_ky.utils.OrderCheckUtil;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.commom_ky.utils.config.SDKSetUtils;
import com.app.pay_ky.base.PayBaseActivity;
import com.app.pay_ky.entity.OrderPayInfo;
import com.app.pay_ky.entity.PayOrderInfo;
import com.app.pay_ky.inters.PayDelegate;
import com.app.pay_ky.ui.presenter.PayPresenter;
import com.app.pay_ky.ui.view.PayView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solmera.pay.google.billing.BillingListener;
import com.solmera.pay.google.billing.BillingManager;

import java.util.List;

public class PayCenterActivity extends PayBaseActivity implements PayView {
    public static final int RC_REQUEST = 10001;
    public static final String ORDER_INFO = "order_info";
    /**
     * Static product id of the order being paid; set in onCreate and compared with each purchase's
     * SKU.
     */
    private static String SKU_GAS = "";
    /**
     * Static so the listener and onDestroy share one manager; onDestroy releases it and sets it
     * back to null.
     */
    private static BillingManager billingManager;
    private PayPresenter mPayPresenter;
    private OrderPayInfo orderPayInfo;
    private Purchase mPurchase;
    /**
     * Cleared while a purchase is being sent and consumed, and set again when consumption ends
     * either way.
     */
    private boolean isCanBack = true;
    /**
     * Counts failed consume attempts: failures one and two retry, the third gives up with 100014.
     */
    private int consumeCount = 0;

    public static void launch(Activity activity, OrderPayInfo orderPayInfo) {
        Intent intent = new Intent(activity, PayCenterActivity.class);
        intent.putExtra(ORDER_INFO, orderPayInfo);
        activity.startActivity(intent);
        // Zero enter and exit animations make the screen switch appear instant.
        activity.overridePendingTransition(0, 0);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = ResourceUtils.getLayoutId("ky_pay_center_activity");
        setContentView(layoutId);
        mPayPresenter = new PayPresenter(this);
        orderPayInfo = (OrderPayInfo) getIntent().getSerializableExtra(ORDER_INFO);
        isCanBack = true;
        OrderCheckUtil.remedyOrder();

        if (orderPayInfo != null) {
            SKU_GAS = orderPayInfo.getGoogle_pay_id();
            mPayPresenter.initOrderInfo(orderPayInfo);

        } else {
            // Missing order info fails with 100010 and returns early, since every later step reads
            // orderPayInfo.
            payFailure("100010", "Failed to get payment information, please try again");
            finish();
            return;

        }

        String payResourceId = SDKSetUtils.getPayResourceId();
        String payUrl = SDKSetUtils.getPayUrl();
        onInitPayResult(payResourceId, payUrl);
        //上报trace PAY_START
        SDKDanaClient.postPayStart(
                1,
                orderPayInfo.getPay_amount(),
                CurrencyBean.KRW_TYPE,
                orderPayInfo.getApp_order_id(),
                "1",
                SKU_GAS);


    }


    public void onInitPayResult(String resouceId, String payUrl) {
        // Both the resource id and the base URL must be non-empty; if either one is empty, the
        // flow ends with 100010.
        if (TextUtils.isEmpty(resouceId) || TextUtils.isEmpty(payUrl)) {
            payFailure("100010", "Failed to get payment information, please try again");
            finish();
        } else {
            // The manager is created before doGooglePay so onPayOrderSuccess finds it non-null; if
            // it is null there, 100011 is reported.
            initGooglePay();
            mPayPresenter.initResourceId(resouceId);
            mPayPresenter.initBaseUrl(payUrl);
            mPayPresenter.doGooglePay();
            //检测是否有未补单，谷歌消耗成功，支付结果未发送后台的单子
            //{"order_id":"","original_json":"","Signature":""}
            String consumeSuccessPayOrderInfo = AppSharedPreferences.getString("PAY_ORDER_CONTENT_INFO");
            // Reads the record with the same three keys that onConsumeFinished writes, and resends
            // its check alongside the new payment.
            if (!TextUtils.isEmpty(consumeSuccessPayOrderInfo)) {
                JsonElement element = new JsonParser().parse(consumeSuccessPayOrderInfo);
                if (element.isJsonObject()) {
                    JsonObject jsonObject = element.getAsJsonObject();
                    String order_id = jsonObject.get("order_id").getAsString();
                    String original_json = jsonObject.get("original_json").getAsString();
                    String Signature = jsonObject.get("Signature").getAsString();
                    mPayPresenter.doCheckGooglePayOrder(order_id, original_json, Signature);
                }
            }

        }
    }

    private void initGooglePay() {
        // The loading view is dismissed on order failure, on billing setup failure, or when the
        // activity pauses.
        showLoadingView();
        billingManager = new BillingManager();

    }

    @Override
    public void loadDataFail(String message) {

    }

    @Override
    public void onPayOrderSuccess(PayOrderInfo payOrderInfo) {
        if (billingManager != null) {
            // A null order or an empty order id traces step 2 with an empty id plus a failure,
            // then reports 100015.
            if (payOrderInfo == null || TextUtils.isEmpty(payOrderInfo.getOrder_id())) {
                SDKDanaClient.postPayStart(
                        2,
                        orderPayInfo.getPay_amount(),
                        CurrencyBean.KRW_TYPE,
                        "",
                        "1",
                        SKU_GAS);
                //上报trace PAY_FAILED
                SDKDanaClient.postPayFaild(orderPayInfo.getPay_amount(), CurrencyBean.KRW_TYPE, "", 1, SKU_GAS, "payOrderInfo :" + payOrderInfo);
                payFailure("100015", "Get order faild");
                finish();
            } else {
                orderPayInfo.setMg_order_id(payOrderInfo.getOrder_id());
                //上报trace PAY_START
                SDKDanaClient.postPayStart(
                        2,
                        orderPayInfo.getPay_amount(),
                        CurrencyBean.KRW_TYPE,
                        payOrderInfo.getOrder_id(),
                        "1",
                        SKU_GAS);
                // Billing is connected only once a server order id exists, so every later trace
                // and consume carries that Mg order id.
                billingManager.init(this, billingListener, SKU_GAS);
            }
        } else {
            SDKDanaClient.postPayStart(
                    2,
                    orderPayInfo.getPay_amount(),
                    CurrencyBean.KRW_TYPE,
                    "",
                    "1",
                    SKU_GAS);
            //上报trace PAY_FAILED
            SDKDanaClient.postPayFaild(orderPayInfo.getPay_amount(), CurrencyBean.KRW_TYPE, "", 1, SKU_GAS, "billingManager is null");
            payFailure("100011", "Payment initialization failed");
            finish();
        }
    }

    @Override
    public void onPayOrderFailure(String message) {
        dismissLoadView();
        payFailure("100015", "Get order faild");
        finish();
    }

    @Override
    public void onQueryUnConsumeOrderResult(int result) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKDanaClient.postPageClose();
        if (null != billingManager) {
            // Releases the billing connection and clears the static reference, so a later activity
            // never reuses a destroyed manager.
            billingManager.destroy();
            billingManager = null;
        }

    }


    private BillingListener billingListener = new BillingListener() {
        @Override
        public void onQueryPurchasesFinished(List<Purchase> purchases) {
            // An owned purchase for this SKU is consumed directly instead of buying again; no
            // match, or an empty list, launches the billing flow.
            if (purchases != null && purchases.size() > 0) {
                boolean isSuccess = false;
                for (Purchase purchase : purchases) {
                    // When several purchases match, the last one in the list ends up in mPurchase.
                    if (TextUtils.equals(SKU_GAS, purchase.getSku())) {
                        isSuccess = true;
                        mPurchase = purchase;
                    }
                }
                if (isSuccess) {
                    //消费订单
                    SDKDanaClient.postStartConsume(
                            orderPayInfo.getMg_order_id(),
                            CurrencyBean.KRW_TYPE,
                            orderPayInfo.pay_amount);

                    // The purchase is sent to the server before consuming; the consume result
                    // arrives in onConsumeFinished.
                    mPayPresenter.doSendToGooogle(orderPayInfo.getMg_order_id(), mPurchase.getOriginalJson(), mPurchase.getSignature(), mPurchase.getOrderId());
                    showSendLoadingDailog();
                    isCanBack = false;
                    billingManager.consumeAsync(mPurchase.getPurchaseToken(), orderPayInfo.getMg_order_id());

                } else {
                    //上报trace PAY_START
                    SDKDanaClient.postPayStart(
                            3,
                            orderPayInfo.getPay_amount(),
                            CurrencyBean.KRW_TYPE,
                            orderPayInfo.getMg_order_id(),
                            "1",
                            SKU_GAS);

                    //去支付
                    billingManager.launchBillingFlow(SKU_GAS);

                }


            } else {
                if (billingManager != null) {
                    //上报trace PAY_START
                    SDKDanaClient.postPayStart(
                            3,
                            orderPayInfo.getPay_amount(),
                            CurrencyBean.KRW_TYPE,
                            orderPayInfo.getMg_order_id(),
                            "1",
                            SKU_GAS);
                    //去支付
                    billingManager.launchBillingFlow(SKU_GAS);

                }

            }
        }

        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

            // Code 0 (OK in Play Billing) with a list processes the matching purchases, and code 1
            // (user cancelled) gives 100019. Every other case, including code 0 with a null list,
            // reports 100009.
            if (billingResult.getResponseCode() == 0 && purchases != null) {
                for (Purchase purchase : purchases) {
                    // Each matching purchase is sent and consumed separately.
                    if (TextUtils.equals(purchase.getSku(), SKU_GAS)) {
                        mPurchase = purchase;
                        //谷歌支付成功回调
                        SDKDanaClient.postPaySuccess(
                                orderPayInfo.getPay_amount(),
                                CurrencyBean.KRW_TYPE,
                                orderPayInfo.getMg_order_id(),
                                1,
                                SKU_GAS);
                        //谷歌支付成功回调后，准备补单上传，进行消费操作触发前trace
                        SDKDanaClient.postStartConsume(orderPayInfo.getMg_order_id(), CurrencyBean.KRW_TYPE, orderPayInfo.pay_amount);
                        mPayPresenter.doSendToGooogle(orderPayInfo.getMg_order_id(), mPurchase.getOriginalJson(), mPurchase.getSignature(), mPurchase.getOrderId());
                        showSendLoadingDailog();
                        isCanBack = false;
                        billingManager.consumeAsync(purchase.getPurchaseToken(), orderPayInfo.getMg_order_id());
                    }
                }

            } else if (billingResult.getResponseCode() == 1) {
                payFailure("100019", "Pay cancelled.");
                //谷歌支付取消回调
                SDKDanaClient.postPayCancel(orderPayInfo.getPay_amount(), CurrencyBean.KRW_TYPE, 1, orderPayInfo.getMg_order_id(), SKU_GAS);
                finish();
            } else {

                //谷歌支付失败回调
                SDKDanaClient.postPayFaild(orderPayInfo.getPay_amount(), CurrencyBean.KRW_TYPE, orderPayInfo.getMg_order_id(), 1, SKU_GAS, "code:" + billingResult.getResponseCode() + ";msg: " + billingResult.getDebugMessage());
                payFailure("100009", "Payment failed");
                finish();
            }
        }

        @Override
        public void onConsumeFinished(String token, int result) {

            // Saving the record before the check call lets onInitPayResult resend the check on a
            // later launch; success is reported right after the check is issued.
            if (result == 0) {
                isCanBack = true;
                dismissSendLoadingDialog();
                //订单消费成功
                SDKDanaClient.postConsumeSuccess(orderPayInfo.getMg_order_id(), CurrencyBean.KRW_TYPE, orderPayInfo.getPay_amount());
                //存储已经消费成功，但支付结果未发送后台的单子
                JsonObject object = new JsonObject();
                object.addProperty("order_id", orderPayInfo.getMg_order_id());
                object.addProperty("original_json", mPurchase.getOriginalJson());
                object.addProperty("Signature", mPurchase.getSignature());
                AppSharedPreferences.saveString("PAY_ORDER_CONTENT_INFO", object.toString());
                mPayPresenter.doCheckGooglePayOrder(orderPayInfo.getMg_order_id(), mPurchase.getOriginalJson(), mPurchase.getSignature());
                paySuccess();
            } else {
                consumeCount++;
                //订单未消费成功
                SDKDanaClient.postConsumeFaild(orderPayInfo.getMg_order_id(), CurrencyBean.KRW_TYPE, orderPayInfo.getPay_amount());
                if (consumeCount >= 3) {
                    isCanBack = true;
                    dismissSendLoadingDialog();
                    payFailure("100014", "Consumption failed, please try again");
                    //订单消费失败
                    finish();
                } else {
                    // Retries immediately with mPurchase's token and the same order id.
                    billingManager.consumeAsync(mPurchase.getPurchaseToken(), orderPayInfo.getMg_order_id());
                }
            }
        }

        @Override
        public void onBillingClientSetupFinished(int code) {
            // Any nonzero setup code fails with 100011 after tracing; zero does nothing here.
            if (code != 0) {
                dismissLoadView();
                //上报trace PAY_FAILED
                SDKDanaClient.postPayFaild(orderPayInfo.getPay_amount(), CurrencyBean.KRW_TYPE, orderPayInfo.getApp_order_id(), 1, SKU_GAS, "google onServiceConnected resultCode:" + code);
                payFailure("100011", "Payment initialization failed");
                finish();
            }
        }

    };

    /**
     * Reports through the static callback set by DeterminePayAnchor.pay; when it is null, the
     * failure is not reported.
     */
    private void payFailure(String code, String msg) {
        if (PayDelegate.mCallBack != null) {
            PayDelegate.mCallBack.onPayFailure(code, msg);
        }
    }

    /**
     * Unlike payFailure, this finishes the activity itself.
     */
    private void paySuccess() {

        if (PayDelegate.mCallBack != null) {
            PayDelegate.mCallBack.onPaySuccess();
        }
        finish();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Suppresses the transition animation and dismisses both dialogs so neither outlives the
        // paused screen.
        overridePendingTransition(0, 0);
        dismissLoadView();
        dismissSendLoadingDialog();

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


}
