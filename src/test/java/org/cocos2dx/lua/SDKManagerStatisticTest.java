/*
 * Sends a Lua statistic message (type 5, staticType 4) with no login and checks that the SdkServer
 * keeps one tutorial_done event, marked platform "android", with ouid "-1".
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class SDKManagerStatisticTest {

    @Test
    public void luaStatisticSendsTheGameEventToTheDataEndpoint() {
        Sdk.startGame();
        SDKManager.messageByLua(1, "{\"type\":5,\"staticType\":4,\"eventKey\":\"tutorial_done\"}");
        Sdk.until(() -> Sdk.events("tutorial_done").size() == 1);
        assertEquals("android", Sdk.events("tutorial_done").get(0).optString("platform"));
        assertEquals("-1", Sdk.events("tutorial_done").get(0).optJSONObject("properties").optString("ouid"));
    }
}
