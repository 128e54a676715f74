/*
 * Checks the reward (gift) path: a Play purchase that the fake store owns must be detected, sent
 * as a gift order and consumed. check() clears the collected codes, asks SolmeRaSdk.checkReward
 * about the gift SKU and returns the first code the callback gives. The test expects 10001 without
 * an owned purchase, 10002 while one is owned, and 10001 again after sendReward consumes it.
 */
package com.solmera.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.PaidStore;
import com.app.common_mg.SolmeRaSdk;
import com.app.common_mg.bean.KyPayInfo;
import com.app.common_mg.inters.KySdkCallBack;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class DeterminePayAnchorTest {

    private static final String GIFT_SKU = "com.zenderia.galaxy.shark.gift";
    /**
     * Every callback code is appended here; the test clears the list before each call so that only
     * that call's codes are read.
     */
    private final List<Integer> codes = new ArrayList<>();
    private final KySdkCallBack callBack = (code, msg) -> codes.add(code);

    @Test
    public void giftIsFoundOnlyWhenOwnedThenSentAndConsumed() throws Exception {
        Sdk.loginAsGuest();
        assertEquals(10001, check());

        PaidStore.own(GIFT_SKU, "GPA.gift");
        assertEquals(10002, check());

        KyPayInfo gift = new KyPayInfo();
        gift.product_id = "gift_daily";
        gift.product_name = "Daily Gift";
        gift.pay_id = GIFT_SKU;
        // The gift is sent with a zero amount.
        gift.pay_amount = "0";
        gift.role_id = "r1";
        gift.server_id = "s1";
        gift.app_order_id = "gift-1";
        codes.clear();
        SolmeRaSdk.sendReward(gift, callBack);
        Sdk.until(() -> !codes.isEmpty());
        // Exactly one callback, with 10004, is expected from sendReward.
        assertEquals("[10004]", codes.toString());
        // The order is marked paid on the host after the callback arrives, so poll for it.
        Sdk.until(() -> PayCenterActivityTest.lastOrder().optBoolean("paid"));
        JSONObject order = PayCenterActivityTest.lastOrder();
        assertTrue(order.getBoolean("gift"));
        assertTrue(order.getString("purchase").contains("\"GPA.gift\""));
        // the gift order is placed for the Play product id
        assertEquals(GIFT_SKU, order.getString("product"));

        assertEquals(10001, check());
    }

    private int check() {
        codes.clear();
        SolmeRaSdk.checkReward(GIFT_SKU, callBack);
        Sdk.until(() -> !codes.isEmpty());
        // Only the first code is returned; any later ones are ignored.
        return codes.get(0);
    }
}
