/*
 * Drives the Lua pay message (type 2) through the SDK and the BillingClient of this build, and
 * reads the result where Lua and the dialogs would see it. A message without APP_EXT2 opens no
 * activity, while a complete one starts PayCenterActivity, which purchase() runs until it
 * finishes. The first complete order leaves Lua with no answer. After PaidStore.payNext(SKU, ...),
 * the next order gives Lua sdkType 2 with code 0 and leaves a KyUpgradeActivityDialog showing.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.android.billingclient.api.PaidStore;
import com.app.login_ky.ui.dialog.KyUpgradeActivityDialog;
import com.solmera.pay.PayCenterActivity;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class SDKManagerPayTest {

    /**
     * Sent as PRODUCT_ID and also handed to PaidStore.payNext, so the product the pay message asks
     * for and the one given to the store are the same.
     */
    private static final String SKU = "com.zenderia.galaxy.shark.gem60";

    @Test
    public void luaPayRunsThePurchaseAndAnswersOnlyWhenPaidThenOffersGuestUpgrade() throws Exception {
        AppActivity game = Sdk.startGame();
        Sdk.luaGuestLogin();
        JSONObject pay = new JSONObject().put("type", 2).put("ITEM_ID", "gem_60").put("APP_USER_UID", "r1")
                .put("APP_USER_NAME", "Shark").put("APP_SERVER_ID", "3").put("PRODUCT_NAME", "60 Gems")
                .put("PRODUCT_ID", SKU).put("PRICE", "0.99").put("APP_ORDER_ID", "app-1")
                .put("NOTIFY_URL", "http://game.example/notify").put("APP_EXT1", "x1").put("APP_EXT2", "x2");

        // A copy, so that removing APP_EXT2 leaves pay complete for the two purchases that follow.
        JSONObject missing = new JSONObject(pay.toString());
        missing.remove("APP_EXT2");
        SDKManager.messageByLua(1, missing.toString());
        Sdk.settle();
        assertNull(shadowOf(game).getNextStartedActivity());

        purchase(game, pay);
        Sdk.settle();
        assertTrue(Cocos2dxLuaJavaBridge.RECEIVED.isEmpty());

        PaidStore.payNext(SKU, "GPA.1");
        // put changes pay in place and returns it, so this second order goes out with APP_ORDER_ID
        // app-2.
        purchase(game, pay.put("APP_ORDER_ID", "app-2"));
        Sdk.until(() -> !Cocos2dxLuaJavaBridge.RECEIVED.isEmpty());
        assertEquals("{\"sdkType\":2,\"code\":0}", Cocos2dxLuaJavaBridge.RECEIVED.get(0));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof KyUpgradeActivityDialog);
        assertTrue(prompt.isShowing());
    }

    /** The store page the SDK starts, run until it finishes and closed as Android would. */
    private static void purchase(AppActivity game, JSONObject pay) {
        SDKManager.messageByLua(1, pay.toString());
        Sdk.settle();
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(PayCenterActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<PayCenterActivity> store = Robolectric.buildActivity(PayCenterActivity.class, started).setup();
        // The page finishes by itself; until keeps running the main looper, which is where the
        // billing client posts its answers.
        Sdk.until(() -> store.get().isFinishing());
        // Takes the finished page through the rest of its lifecycle, as Android would after it
        // closes.
        store.pause().stop().destroy();
    }
}
