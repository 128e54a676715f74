/*
 * Robolectric test of HeartPollMgr with a guest logged in. Each two-minute advance of the main
 * looper produces one analytics heartbeat. The server heartbeat only brings the user's server id
 * once a role login has supplied one. The fake server's /events endpoint and its userInfo lookup
 * show what arrived.
 */
package com.app.commom_ky.dana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.app.commom_ky.CommonPartyInit;
import com.app.commom_ky.entity.login.LoginBean;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.common_mg.SolmeRaSdk;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import sdkserver.SdkServer;
import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class HeartPollMgrTest {

    /** The properties of the analytics heartbeats the data endpoint kept. */
    private static List<JSONObject> heartbeats() {
        // /events returns every kept event; only those named heartbeat are collected, in the order
        // they were kept.
        JSONArray kept = (JSONArray) Sdk.get("/events");
        List<JSONObject> beats = new ArrayList<>();
        for (int i = 0; i < kept.length(); i++) {
            if ("heartbeat".equals(kept.optJSONObject(i).optString("event"))) {
                beats.add(kept.optJSONObject(i).optJSONObject("properties"));
            }
        }
        return beats;
    }

    private static String serverIdSeen() {
        // The server_id the server holds for the logged-in token; optString gives "" while none
        // has been recorded.
        return ((JSONObject) Sdk.get("/sdk/account/userInfo?token=" + UserInfoOperateUtil.getToken())).optString("server_id");
    }

    private static void tick() {
        // Moves the Robolectric main looper clock two minutes ahead, running delayed posts due in
        // that span without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
    }

    @Test
    public void tickSendsServerHeartbeatOnceServerIdIsKnownAndAnalyticsHeartbeatAlways() {
        SdkServer.start();
        CommonPartyInit.init(RuntimeEnvironment.getApplication());
        Object guest = Sdk.get("/sdk/guest/login?equip=heart-device");
        UserInfoOperateUtil.loginSuccess(new Gson().fromJson(guest.toString(), LoginBean.class));
        new HeartPollMgr().start();
        Sdk.settle();
        // Starting alone sends nothing; no heartbeat exists before the first tick.
        assertTrue(heartbeats().isEmpty());

        tick();
        Sdk.until(() -> heartbeats().size() == 1);
        // No role has logged in yet, so the server still has an empty server id.
        assertEquals("", serverIdSeen());

        // Supplies server s7 and role r9 named Nova, which the next heartbeat is expected to
        // carry.
        SolmeRaSdk.sendRoleLoginEvent("r9", "Nova", "s7", "3", "0");
        tick();
        Sdk.until(() -> heartbeats().size() == 2);
        JSONObject beat = heartbeats().get(1);
        // Joined into one string so that a single assertion shows all three values at once.
        assertEquals("s7 r9 Nova", beat.optString("serverid") + " " + beat.optString("roleid") + " " + beat.optString("rolename"));
        // Waited on separately, because the server-side update may land after the analytics
        // heartbeat is kept.
        Sdk.until(() -> "s7".equals(serverIdSeen()));
    }
}
