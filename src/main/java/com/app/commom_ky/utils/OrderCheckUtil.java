package com.app.commom_ky.utils;

import android.text.TextUtils;

import com.app.commom_ky.shared.AppSharedPreferences;
import com.app.commom_ky.utils.config.SDKSetUtils;
import com.app.pay_ky.entity.OrderPayInfo;
import com.app.pay_ky.entity.PayOrderInfo;
import com.app.pay_ky.ui.presenter.PayPresenter;
import com.app.pay_ky.ui.view.PayView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 补单: resends the order that Google consumed but whose result never reached the pay server.
 */
public class OrderCheckUtil {

    /**
     * Reads the PAY_ORDER_CONTENT_INFO record that PayCenterActivity saves after a consume
     * ({"order_id":"","original_json":"","Signature":""}) and sends it with PayPresenter's notify;
     * the presenter clears the record once the server accepts it. Nothing is sent before the pay
     * config is known.
     */
    public static void remedyOrder() {
        String orderContent = AppSharedPreferences.getString("PAY_ORDER_CONTENT_INFO");
        String payResourceId = SDKSetUtils.getPayResourceId();
        String payUrl = SDKSetUtils.getPayUrl();
        if (TextUtils.isEmpty(orderContent) || TextUtils.isEmpty(payResourceId) || TextUtils.isEmpty(payUrl)) {
            return;
        }
        JsonElement element = JsonParser.parseString(orderContent);
        if (!element.isJsonObject()) {
            return;
        }
        JsonObject jsonObject = element.getAsJsonObject();
        PayPresenter payPresenter = new PayPresenter(new PayView() {
            @Override
            public void onPayOrderSuccess(PayOrderInfo payOrderInfo) {
            }

            @Override
            public void onPayOrderFailure(String message) {
            }

            @Override
            public void onQueryUnConsumeOrderResult(int code) {
                KyLog.e("remedy order result: " + code);
            }

            @Override
            public void showLoadingView() {
            }

            @Override
            public void dismissLoadView() {
            }

            @Override
            public void loadDataFail(String message) {
            }

            @Override
            public void showToast(String message) {
            }

            @Override
            public void showToast(int messageRes) {
            }
        });
        // afParams reads the order info, which a resent order no longer has.
        payPresenter.initOrderInfo(new OrderPayInfo());
        payPresenter.initResourceId(payResourceId);
        payPresenter.initBaseUrl(payUrl);
        payPresenter.doCheckGooglePayOrder(jsonObject.get("order_id").getAsString(),
                jsonObject.get("original_json").getAsString(),
                jsonObject.get("Signature").getAsString());
    }
}
