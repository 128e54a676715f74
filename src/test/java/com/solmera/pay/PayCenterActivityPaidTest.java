/*
 * Checks the paid purchase path. A purchase the fake store completes, and one it already owns,
 * must both be reported as success, recorded paid on the host with the store's signature, and have
 * their pending record under PAY_ORDER_CONTENT_INFO cleared. The last part drives PayPresenter
 * directly through its doSamsungPay and doSendToSamsung methods. A proxy view records the order of
 * the view callbacks the presenter makes.
 */
package com.solmera.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.billingclient.api.PaidStore;
import com.app.commom_ky.shared.AppSharedPreferences;
import com.app.pay_ky.entity.OrderPayInfo;
import com.app.pay_ky.ui.presenter.PayPresenter;
import com.app.pay_ky.ui.view.PayView;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class PayCenterActivityPaidTest {

    @Test
    public void paidPurchaseIsConsumedReportedAndItsRecordCleared() throws Exception {
        AppActivity game = Sdk.loginAsGuest();
        // payNext makes the next purchase of this SKU succeed with purchase token GPA.1.
        PaidStore.payNext(PayCenterActivityTest.GEM_SKU, "GPA.1");
        List<String> results = new ArrayList<>();
        Activity pay = PayCenterActivityTest.buy(game, results);
        // Success is reported before the stored pending record is cleared, so the test waits for
        // both.
        Sdk.until(() -> !results.isEmpty() && AppSharedPreferences.getString("PAY_ORDER_CONTENT_INFO").isEmpty());
        assertEquals("[success]", results.toString());
        assertTrue(pay.isFinishing());
        JSONObject order = PayCenterActivityTest.lastOrder();
        assertTrue(order.getBoolean("paid"));
        assertTrue(order.getString("purchase").contains("\"GPA.1\""));
        // The fake store signs each purchase as "sig-" followed by its token, so this ties the
        // order to GPA.1.
        assertEquals("sig-GPA.1", order.getString("signature"));

        // a purchase the store still owns is delivered instead of buying again
        results.clear();
        PaidStore.own(PayCenterActivityTest.GEM_SKU, "GPA.2");
        PayCenterActivityTest.buy(game, results);
        Sdk.until(() -> !results.isEmpty() && AppSharedPreferences.getString("PAY_ORDER_CONTENT_INFO").isEmpty());
        assertEquals("[success]", results.toString());
        order = PayCenterActivityTest.lastOrder();
        assertTrue(order.getBoolean("paid"));
        assertEquals("sig-GPA.2", order.getString("signature"));

        // a Samsung purchase sent to its order's notify url takes the loading view down
        List<String> calls = new ArrayList<>();
        // The proxy appends each PayView method name and returns null either way, so every view
        // call is a recorded no-op.
        PayPresenter presenter = new PayPresenter((PayView) Proxy.newProxyInstance(PayView.class.getClassLoader(),
                new Class<?>[]{PayView.class}, (proxy, method, args) -> calls.add(method.getName()) ? null : null));
        OrderPayInfo info = new OrderPayInfo();
        info.setProduct_id("gem_60");
        presenter.initOrderInfo(info);
        // The presenter reads the same resource id and base URL that the pay screen stores.
        presenter.initResourceId(AppSharedPreferences.getString("KY_PAY_RESOURCE_ID"));
        presenter.initBaseUrl(AppSharedPreferences.getString("KY_PAY_BASE_URL"));
        presenter.doSamsungPay();
        Sdk.until(() -> calls.contains("onPayOrderSuccess"));
        // The order id is taken from the host's latest order, the one doSamsungPay created.
        presenter.doSendToSamsung("SS.1", PayCenterActivityTest.lastOrder().getString("id"));
        Sdk.until(() -> PayCenterActivityTest.lastOrder().optBoolean("paid"));
        Sdk.settle();
        // Each request shows and then dismisses the loading view, and the order step also reports
        // onPayOrderSuccess.
        assertEquals("[showLoadingView, dismissLoadView, onPayOrderSuccess, showLoadingView, dismissLoadView]", calls.toString());
    }
}
