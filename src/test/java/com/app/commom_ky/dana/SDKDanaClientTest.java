/*
 * Checks that analytics events reach the data endpoint. An event sent while the server cannot be
 * reached is written to a cache file and must not be kept. After the address is restored and two
 * minutes of main looper time pass, the heartbeat has to deliver that event.
 */
package com.app.commom_ky.dana;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.app.commom_ky.CommonPartyInit;
import com.app.commom_ky.utils.FileUtil;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import sdkserver.SdkServer;
import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class SDKDanaClientTest {

    /** Names of the events the data endpoint kept: it keeps only those with a valid Sky-Shark-Sign. */
    private static List<String> events() {
        JSONArray kept = (JSONArray) Sdk.get("/events");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < kept.length(); i++) {
            names.add(kept.optJSONObject(i).optString("event"));
        }
        return names;
    }

    @Test
    public void eventsArePostedSignedAndFailedOnesResentByTheHeartbeat() throws Exception {
        String server = SdkServer.start();
        Application app = RuntimeEnvironment.getApplication();
        CommonPartyInit.init(app);
        SDKDanaClient.startApp();
        // start_app arriving first shows that signed posting works before the server goes away.
        Sdk.until(() -> events().contains("start_app"));

        // Binds a free port and closes it, so the next events go to an address with nothing
        // listening.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("sdk.server", "http://127.0.0.1:" + socket.getLocalPort());
        }
        HashMap<String, Object> props = new HashMap<>();
        props.put("stage", "3");
        SDKDanaClient.sendGameEvent("tutorial_done", props);
        File cache = new File(FileUtil.getCacheDir(app), "cache_log");
        // The cache_log file appearing is the sign that the failed event was stored.
        Sdk.until(cache::exists);
        assertFalse(events().contains("tutorial_done"));

        // Restores the working address so the resend can reach the server.
        System.setProperty("sdk.server", server);
        new HeartPollMgr().start();
        // Two minutes of looper time let the heartbeat run and resend the cached event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        Sdk.until(() -> events().contains("tutorial_done"));
    }
}
