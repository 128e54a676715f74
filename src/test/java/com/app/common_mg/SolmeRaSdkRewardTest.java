package com.app.common_mg;

import static org.junit.Assert.assertEquals;

import com.android.billingclient.api.PaidStore;
import com.app.common_mg.bean.KyPayInfo;
import com.app.common_mg.inters.KySdkCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class SolmeRaSdkRewardTest {

    private static final String GIFT = "com.zenderia.galaxy.shark.gift";

    @Test
    public void checkRewardFindsTheOwnedGiftAndSendRewardDeliversIt() throws Exception {
        Sdk.startGame();
        Sdk.luaGuestLogin();
        List<Integer> codes = new ArrayList<>();
        KySdkCallBack callBack = (code, msg) -> codes.add(code);

        SolmeRaSdk.checkReward(GIFT, callBack);
        Sdk.until(() -> codes.size() == 1);
        assertEquals(10001, (int) codes.get(0));

        PaidStore.own(GIFT, "GPA.gift");
        SolmeRaSdk.checkReward(GIFT, callBack);
        Sdk.until(() -> codes.size() == 2);
        assertEquals(10002, (int) codes.get(1));

        KyPayInfo gift = new KyPayInfo();
        gift.product_id = "gift_daily";
        gift.product_name = "Daily Gift";
        gift.pay_id = GIFT;
        gift.pay_amount = "0";
        gift.role_id = "r1";
        gift.server_id = "3";
        gift.app_order_id = "app-gift";
        SolmeRaSdk.sendReward(gift, callBack);
        Sdk.until(() -> codes.size() == 3);
        assertEquals(10004, (int) codes.get(2));
        Sdk.until(() -> Sdk.events("getgift").size() == 1);
    }
}
