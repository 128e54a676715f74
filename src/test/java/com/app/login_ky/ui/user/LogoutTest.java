/*
 * Checks that the two ways out of an account have the same effect: change account in the user
 * center with its confirm dialog, and the game's Lua logout message. assertLoggedOut requires no
 * saved user, and isLoginSuccess false. It also requires that the server no longer accepts the old
 * token and that the launch activity is the next one started from game. The token is read before
 * each logout because the saved user is gone after it.
 */
package com.app.login_ky.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.app.commom_ky.CommonPartyInit;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;

import org.cocos2dx.lua.LanuchActivity;
import org.cocos2dx.lua.SDKManager;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Test
    public void changeAccountAndTheGamesLogoutClearTheUserTellTheServerAndRestartTheGame() {
        Activity game = Sdk.startGame();
        Sdk.register("fay@example.com", "secret1");
        Sdk.accountLogin("fay@example.com", "secret1");
        String token = UserInfoOperateUtil.getToken();
        // The session is shown to be live first, so its later rejection comes from the logout.
        assertTrue(Sdk.get("/sdk/account/userInfo?token=" + token) instanceof JSONObject);
        Sdk.tap(Sdk.userCenter(), "ky_button_change_account");
        // Change account asks for confirmation in its own dialog, the latest one shown.
        Sdk.tap(ShadowDialog.getLatestDialog(), "ky_button_confirm");
        assertLoggedOut(game, token);

        // the game's logout (Lua LOGINOUT)
        Sdk.accountLogin("fay@example.com", "secret1");
        String again = UserInfoOperateUtil.getToken();
        SDKManager.messageByLua(1, "{\"type\":3}");
        // Settling lets the Lua message be handled before the checks.
        Sdk.settle();
        assertLoggedOut(game, again);
    }

    /** No saved user, the server's session gone, and onLoginChange restarted the game. */
    private static void assertLoggedOut(Activity game, String token) {
        assertNull(UserInfoOperateUtil.getLoginUserInfo());
        assertFalse(CommonPartyInit.isLoginSuccess);
        // The server side is waited for rather than checked once.
        Sdk.until(() -> !(Sdk.get("/sdk/account/userInfo?token=" + token) instanceof JSONObject));
        assertEquals(LanuchActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }
}
