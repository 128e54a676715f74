/*
 * Checks that a consumed store purchase whose report was saved under PAY_ORDER_CONTENT_INFO but
 * never sent still reaches the pay host. It tries two paths in turn: a direct
 * OrderCheckUtil.remedyOrder call, and a later purchase. consumedButUnreported places the order on
 * the host and writes the pending record. After each path the test waits for that preference to be
 * emptied, and assertPaid then finds the order in the host's /orders list. Both rounds run in one
 * test, so the second starts with the record the first one cleared.
 */
package com.app.commom_ky.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.app.commom_ky.shared.AppSharedPreferences;
import com.google.gson.JsonObject;
import com.solmera.pay.PayCenterActivityTest;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class OrderCheckUtilTest {

    @Test
    public void consumedUnreportedOrderIsSentAndClearedOnceConfirmed() throws Exception {
        AppActivity game = Sdk.loginAsGuest();
        String first = consumedButUnreported("GPA.7");
        OrderCheckUtil.remedyOrder();
        // An emptied preference marks the saved report as handled; assertPaid then confirms the
        // host side really took it.
        Sdk.until(() -> AppSharedPreferences.getString("PAY_ORDER_CONTENT_INFO").isEmpty());
        assertPaid(first, "GPA.7");

        String second = consumedButUnreported("GPA.8");
        List<String> results = new ArrayList<>();
        // A fresh purchase is run while the GPA.8 record is still pending; results collects that
        // purchase's outcome.
        PayCenterActivityTest.buy(game, results);
        // Both conditions must hold: the new purchase finished and the older pending record is
        // gone.
        Sdk.until(() -> !results.isEmpty() && AppSharedPreferences.getString("PAY_ORDER_CONTENT_INFO").isEmpty());
        assertPaid(second, "GPA.8");
    }

    /** An order placed on the pay host, then consumed in the store, its report saved but never sent. */
    private static String consumedButUnreported(String storeOrder) throws Exception {
        String orderId = ((JSONObject) Sdk.get("/pay?action=googleplayvicky&product_id=gem_60&pay_rmb=0.99"))
                .getString("order_id");
        JsonObject record = new JsonObject();
        record.addProperty("order_id", orderId);
        // Only the store orderId goes into original_json; assertPaid expects exactly this string
        // back in the order's purchase field.
        record.addProperty("original_json", "{\"orderId\":\"" + storeOrder + "\"}");
        record.addProperty("Signature", "sig-" + storeOrder);
        AppSharedPreferences.saveString("PAY_ORDER_CONTENT_INFO", record.toString());
        return orderId;
    }

    private static void assertPaid(String orderId, String storeOrder) throws Exception {
        JSONArray orders = (JSONArray) Sdk.get("/orders");
        for (int i = 0; i < orders.length(); i++) {
            JSONObject order = orders.getJSONObject(i);
            if (order.getString("id").equals(orderId)) {
                assertTrue(order.getBoolean("paid"));
                assertEquals("{\"orderId\":\"" + storeOrder + "\"}", order.getString("purchase"));
                return;
            }
        }
        // assertFalse on true always fails, so reaching here reports the missing order id.
        assertFalse("no order " + orderId, true);
    }
}
