/*
 * Drives SolmeRaSdk through two starts against the local SdkServer. The first start runs init, an
 * early login and a crash on a background thread. It must then show one apperror, one start_app
 * and the upgrade switch loaded from config, and pausing the activity must report enterbackground
 * exactly once. A pending purchase record is written next, and a second init must send it, clear
 * the preference and add a second start_app. Hot update start and end calls close the test with
 * one event each. Event counts build up over the whole test.
 */
package com.app.common_mg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.app.commom_ky.shared.AppSharedPreferences;
import com.app.commom_ky.utils.config.SDKSetUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import sdkserver.SdkServer;
import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class SolmeRaSdkTest {

    @Test
    public void initLoadsConfigReportsStartAndSavedCrashThenRemediesOrderOnNextStart() throws Exception {
        SdkServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // A do-nothing default handler is set before init, so the deliberate crash below does not
        // end the run with an unhandled exception.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> { });
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        SolmeRaSdk.init(app);
        // the game logs in while the config that init asked for is still on its way
        SolmeRaSdk.login(null, game.get());
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("shark lost");
        });
        crashing.start();
        crashing.join();

        // Each event exactly once: the crash yields a single apperror whose type text carries the
        // exception message.
        Sdk.until(() -> Sdk.events("apperror").size() == 1 && Sdk.events("start_app").size() == 1);
        assertTrue(Sdk.events("apperror").get(0).getJSONObject("properties").getString("type").contains("shark lost"));
        // "1" can only come from the config that init requested, even though login ran before that
        // config arrived.
        assertEquals("1", SDKSetUtils.getUpgradeSwitch());
        game.pause();
        Sdk.until(() -> Sdk.events("enterbackground").size() > 0);
        // Settling and counting again catches a late duplicate, which would make the count 2.
        Sdk.settle();
        assertEquals(1, Sdk.events("enterbackground").size());

        // a purchase consumed whose result never reached the pay host is sent on the next start
        String order = ((JSONObject) Sdk.get("/pay?action=googleplayvicky&product_id=gem_60")).getString("order_id");
        AppSharedPreferences.saveString("PAY_ORDER_CONTENT_INFO", new JSONObject().put("order_id", order)
                .put("original_json", "{\"orderId\":\"GPA.9\"}").put("Signature", "sig").toString());
        SolmeRaSdk.init(app);
        // start_app reaches 2 because the first start's event is still counted.
        Sdk.until(() -> AppSharedPreferences.getString("PAY_ORDER_CONTENT_INFO").isEmpty()
                && Sdk.events("start_app").size() == 2);

        SolmeRaSdk.sendHotUpdateStartEvent();
        SolmeRaSdk.sendHotUpdateEndEvent();
        Sdk.until(() -> Sdk.events("hotstart").size() == 1 && Sdk.events("hotend").size() == 1);
    }
}
