/*
 * Checks the pay screen's failure paths. It also holds the shared helpers the other pay tests use:
 * buy() makes the game's pay call with a fixed gem order and builds the pay screen from the intent
 * it starts, and lastOrder() reads the newest order on the test host. An unpaid purchase must fail
 * with 100019 and leave an unpaid order. A blank stored base URL or resource id must fail at once
 * with 100010.
 */
package com.solmera.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.app.commom_ky.shared.AppSharedPreferences;
import com.app.common_mg.SolmeRaSdk;
import com.app.common_mg.bean.KyPayInfo;
import com.app.common_mg.inters.KyPayCallback;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class PayCenterActivityTest {

    /**
     * Public so that the other pay tests set up the fake store for the same SKU.
     */
    public static final String GEM_SKU = "com.zenderia.galaxy.shark.gem60";

    @Test
    public void unpaidPurchaseFailsWith100019AndMissingPayConfigWith100010() throws Exception {
        AppActivity game = Sdk.loginAsGuest();
        List<String> results = new ArrayList<>();
        // No PaidStore set-up, so the purchase is not paid and the order stays unpaid.
        Activity pay = buy(game, results);
        Sdk.until(() -> !results.isEmpty());
        assertEquals("[100019]", results.toString());
        assertTrue(pay.isFinishing());
        JSONObject order = lastOrder();
        assertEquals("gem_60", order.getString("product"));
        assertFalse(order.getBoolean("paid"));

        results.clear();
        String payUrl = AppSharedPreferences.getString("KY_PAY_BASE_URL");
        // With the base URL blanked, the failure comes during setup without any polling, which is
        // why there is no until().
        AppSharedPreferences.saveString("KY_PAY_BASE_URL", "");
        pay = buy(game, results);
        assertEquals("[100010]", results.toString());
        assertTrue(pay.isFinishing());

        results.clear();
        AppSharedPreferences.saveString("KY_PAY_BASE_URL", payUrl);
        // The URL is restored first so that only the missing resource id causes this 100010.
        AppSharedPreferences.saveString("KY_PAY_RESOURCE_ID", "");
        pay = buy(game, results);
        assertEquals("[100010]", results.toString());
    }

    /** The game's pay call (as SDKManager.sdkPay makes it); answers the purchase screen it opens. */
    public static Activity buy(AppActivity game, List<String> results) {
        // Every field is filled in; the two extras are empty strings rather than null.
        KyPayInfo info = new KyPayInfo();
        info.product_id = "gem_60";
        info.product_name = "60 Gems";
        info.pay_id = GEM_SKU;
        info.pay_amount = "0.99";
        info.role_id = "r1";
        info.role_name = "Shark";
        info.server_id = "s1";
        info.app_order_id = "app-1";
        info.notify_url = "http://game.example/notify";
        info.app_name = "Galaxy Shark";
        info.app_extra1 = "";
        info.app_extra2 = "";
        SolmeRaSdk.pay(info, new KyPayCallback() {
            @Override
            public void onPaySuccess() {
                results.add("success");
            }

            @Override
            public void onPayFailure(String code, String msg) {
                results.add(code);
            }
        });
        // Must follow the pay call, because the screen is built from the intent that the call just
        // started.
        return Robolectric.buildActivity(PayCenterActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    /** The latest order on the pay host. */
    public static JSONObject lastOrder() {
        JSONArray orders = (JSONArray) Sdk.get("/orders");
        // The host appends orders, so the last element is the newest; for an empty array,
        // optJSONObject(-1) gives null.
        return orders.optJSONObject(orders.length() - 1);
    }
}
