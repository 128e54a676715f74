/*
 * Sends Lua role reports (type 8) for roleAction 0 to 3 after a guest login, then checks what
 * reaches the SdkServer. It expects one createrole, one rolelogin and one LV2 analytics event
 * carrying the role's fields, and a single kept role at level "1". It also expects the float
 * ball's second child to turn from GONE to VISIBLE once a feedback post has a reply. Last, a role
 * report and a login are sent from a separate thread, and the test waits for Lua to receive
 * something more.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class SDKManagerReportUserTest {

    @Test
    public void luaReportUserSendsRoleEventsAndReportsAndShowsTheNewMessageFlag() throws Exception {
        AppActivity game = Sdk.startGame();
        String token = Sdk.luaGuestLogin().getString("token");
        Sdk.until(() -> Sdk.floatBall(game) != null);
        assertEquals(View.GONE, Sdk.floatBall(game).getChildAt(1).getVisibility());
        // The feedback and the reply to it give the account the message that the float ball's
        // flag, GONE so far, should later show.
        JSONObject posted = (JSONObject) Sdk.get("/sdk/account/postFeedback?type=2&title=Gems&description=Missing&token=" + token);
        Sdk.get("/reply?reply=Sent&id=" + posted.getInt("id"));

        for (int action = 0; action <= 3; action++) {
            // The level is 2 only for roleAction 2, and that report is the source of the single
            // LV2 event waited for below.
            SDKManager.messageByLua(1, "{\"type\":8,\"uid\":\"r7\",\"name\":\"Shark\",\"level\":" + (action == 2 ? 2 : 1)
                    + ",\"region\":3,\"regionName\":\"S3\",\"vip\":0,\"roleAction\":" + action + "}");
            Sdk.settle();
        }
        Sdk.until(() -> Sdk.events("LV2").size() == 1 && Sdk.events("createrole").size() == 1
                && Sdk.events("rolelogin").size() == 1);
        JSONObject roleLogin = Sdk.events("rolelogin").get(0).getJSONObject("properties");
        assertEquals("r7", roleLogin.getString("roleid"));
        assertEquals("3", roleLogin.getString("serverid"));
        assertEquals("Shark", Sdk.events("createrole").get(0).getJSONObject("properties").getString("rolename"));
        // role() gives an empty object unless the account has exactly one role, so
        // optBoolean("created") stays false and until keeps polling.
        Sdk.until(() -> role(token).optBoolean("created"));
        assertEquals("1", role(token).getString("lv"));
        Sdk.until(() -> Sdk.floatBall(game).getChildAt(1).getVisibility() == View.VISIBLE);

        // Lua's thread sends a report and a login before the UI thread runs either.
        int seen = Cocos2dxLuaJavaBridge.RECEIVED.size();
        // Both messages are sent from a thread that is not the main looper's. join makes sure both
        // are in before until runs the looper, so the report and the login are queued together.
        Thread lua = new Thread(() -> {
            SDKManager.messageByLua(1, "{\"type\":8,\"uid\":\"r7\",\"name\":\"Shark\",\"level\":1,\"region\":3,"
                    + "\"regionName\":\"S3\",\"vip\":0,\"roleAction\":0}");
            SDKManager.messageByLua(1, "{\"type\":1}");
        });
        lua.start();
        lua.join();
        Sdk.until(() -> Cocos2dxLuaJavaBridge.RECEIVED.size() > seen);
    }

    /** The role the server keeps for the account. */
    private static JSONObject role(String token) {
        JSONArray roles = ((JSONObject) Sdk.get("/sdk/account/userInfo?token=" + token)).optJSONArray("roles");
        // With zero roles or with two roles this gives a new empty JSONObject, whose
        // getString("lv") would throw; only a length of 1 returns the kept role.
        return roles.length() == 1 ? roles.optJSONObject(0) : new JSONObject();
    }
}
