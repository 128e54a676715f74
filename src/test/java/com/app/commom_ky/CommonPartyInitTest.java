/*
 * Robolectric tests of CommonPartyInit.init against a local SDK server. A reachable server gives
 * one onConfigSuccess, and the config values can then be read back through SDKSetUtils. An
 * unreachable server gives onConfigFail with -2. Both callbacks write a string to one list, so
 * each test checks which callback fired, and how often, once the first one arrives.
 */
package com.app.commom_ky;

import static org.junit.Assert.assertEquals;

import com.app.commom_ky.entity.config.SDKConfigBean;
import com.app.commom_ky.inter.OnSDKConfigCallback;
import com.app.commom_ky.utils.config.SDKSetUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import sdkserver.SdkServer;
import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class CommonPartyInitTest {

    /**
     * JUnit creates a new test object for each test, so the list starts empty every time.
     */
    private final List<String> results = new ArrayList<>();

    private void init() {
        CommonPartyInit.init(RuntimeEnvironment.getApplication(), new OnSDKConfigCallback() {
            @Override
            public void onConfigSuccess() {
                results.add("success");
            }

            @Override
            public void onConfigFail(int errorCode) {
                results.add("fail " + errorCode);
            }
        });
        // Sdk.until waits for the condition, so the assertions run only after the first callback
        // has been recorded.
        Sdk.until(() -> !results.isEmpty());
    }

    @Test
    public void configIsFetchedAndSaved() {
        // The returned base address is what the saved notice, pay and LINE callback URLs are
        // expected to begin with.
        String server = SdkServer.start();
        init();
        assertEquals(List.of("success"), results);
        List<String> types = new ArrayList<>();
        for (SDKConfigBean.SupportLoginBean bean : SDKSetUtils.getSupportLoginType()) {
            types.add(bean.getType());
        }
        // List.equals compares order too, so the login types must come back in exactly this order.
        assertEquals(List.of("account", "citation", "facebook", "google", "line", "naver", "twitter"), types);
        assertEquals("1", SDKSetUtils.getUpgradeSwitch());
        assertEquals("1", SDKSetUtils.getBindMobileSwitch());
        assertEquals("Welcome back, commander.", SDKSetUtils.getBindMobileNoticeText());
        assertEquals(server + "/notice", SDKSetUtils.getSuspensionNoticeUrl());
        assertEquals("1", SDKSetUtils.getPayResourceId());
        assertEquals(server + "/pay", SDKSetUtils.getPayUrl());
        assertEquals("100000001", SDKSetUtils.getFacebookAppId());
        assertEquals(server + "/third/callback/line", SDKSetUtils.getLineCallBack());
    }

    @Test
    public void serverDownReportsNetworkFailure() throws Exception {
        // The socket binds a free port and closes when the try ends, leaving sdk.server pointing
        // at a port with nothing listening.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("sdk.server", "http://127.0.0.1:" + socket.getLocalPort());
        }
        init();
        // -2 is the code this connection failure produces.
        assertEquals(List.of("fail -2"), results);
    }
}
