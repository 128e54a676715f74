/*
 * Checks the Lua login round trip: a type 1 message from Lua opens the login dialog. Tapping quick
 * login sends Lua a JSON answer with sdkType 1, code 0 and a uid and token that are not empty. The
 * floating ball shows only after the login.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.app.commom_ky.utils.ResourceUtils;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class SDKManagerLoginTest {

    @Test
    public void luaLoginOpensDialogThenAnswersUidAndTokenAndShowsBall() throws Exception {
        AppActivity game = Sdk.startGame();
        SDKManager.messageByLua(1, "{\"type\":1}");
        Sdk.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The ball is not shown before the login completes.
        assertNull(Sdk.floatBall(game));

        dialog.findViewById(ResourceUtils.getViewId("ky_img_quick_login")).performClick();
        // RECEIVED collects the strings sent to Lua; the first one is the login answer.
        Sdk.until(() -> !Cocos2dxLuaJavaBridge.RECEIVED.isEmpty());
        JSONObject answer = new JSONObject(Cocos2dxLuaJavaBridge.RECEIVED.get(0));
        assertEquals(1, answer.getInt("sdkType"));
        assertEquals(0, answer.getInt("code"));
        assertFalse(answer.getString("uid").isEmpty());
        assertFalse(answer.getString("token").isEmpty());
        // The ball appears after the answer is sent, so poll until it does.
        Sdk.until(() -> Sdk.floatBall(game) != null);
    }
}
