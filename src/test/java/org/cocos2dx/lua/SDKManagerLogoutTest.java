/*
 * Checks that a Lua message of type 3, and then one of type 4, each ends a guest login: afterwards
 * the stored login user and the float ball are gone, the game activity finishes after starting
 * LanuchActivity, and the SdkServer stops giving user info for the old token.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.app.commom_ky.utils.account.UserInfoOperateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class SDKManagerLogoutTest {

    @Test
    public void luaLogoutAndSwitchLogTheUserOutAndRestartTheGame() {
        // Each pass starts a fresh AppActivity and a fresh guest login, so the type 4 pass does
        // not reuse the session that type 3 ended.
        for (int type : new int[]{3, 4}) {
            AppActivity game = Sdk.startGame();
            String token = Sdk.luaGuestLogin().optString("token");
            Sdk.until(() -> Sdk.floatBall(game) != null);
            assertNotNull(UserInfoOperateUtil.getLoginUserInfo());

            SDKManager.messageByLua(1, "{\"type\":" + type + "}");
            Sdk.settle();
            assertNull(UserInfoOperateUtil.getLoginUserInfo());
            assertNull(Sdk.floatBall(game));
            Intent restart = shadowOf(game).getNextStartedActivity();
            assertEquals(LanuchActivity.class.getName(), restart.getComponent().getClassName());
            assertTrue(game.isFinishing());
            // the server ends the session: the token no longer opens the account
            Sdk.until(() -> Sdk.get("/sdk/account/userInfo?token=" + token) == null);
        }
    }
}
