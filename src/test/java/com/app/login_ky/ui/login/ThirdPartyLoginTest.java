/*
 * Signs in with each of five providers. For each, a first attempt is cancelled, then the player
 * signs in as user 4242, the game logs out and restarts, and a second sign-in must give back the
 * same uid. signIn opens the login dialog and taps the provider's way. It answers with a cancel,
 * checking the provider's toast and that the dialog stays open, then answers with 4242 and reads
 * the uid and token from the newest Lua bridge message. answer replies to whatever page the
 * provider started; for Naver that page is started by an OAuthLoginActivity of its own. The set of
 * uids must reach five, so no two of these providers share an account.
 */
package com.app.login_ky.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.nhn.android.naverlogin.OAuthLoginActivity;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.SDKManager;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {

    /** What each provider's cancelled sign-in shows: Naver and Twitter report it as a failure. */
    private static final Map<String, String> CANCEL_TOASTS = Map.of("facebook", "Login cancelled", "google", "Login cancelled",
            "line", "Login cancelled", "naver", "naver login fail", "twitter", "Authorization failed, request was canceled.");

    @Test
    public void eachProviderLogsInWithItsUserIdAfterACancelAndTheSameIdIsTheSameAccount() throws Exception {
        AppActivity game = Sdk.startGame();
        Set<String> accounts = new HashSet<>();
        // Each iteration ends with a restart, so the next provider starts from a logged-out game.
        for (String provider : List.of("google", "facebook", "line", "naver", "twitter")) {
            String uid = signIn(game, provider);
            game = restart();
            // The same provider with the same user id must map to the same uid across a restart.
            assertEquals(uid, signIn(game, provider));
            game = restart();
            accounts.add(uid);
        }
        assertEquals(5, accounts.size());
    }

    /** Cancels the provider's sign-in once, then signs in as user 4242; answers the uid the game got. */
    private static String signIn(AppActivity game, String provider) throws Exception {
        // Resetting keeps the toast wait from matching a toast left by an earlier provider.
        ShadowToast.reset();
        LoginDialog page = LoginDialog.open().tapWay(provider);
        // the game forwards every result it gets, also one of its own
        SDKManager.getInstance().onActivityResult(1, Activity.RESULT_OK, null);
        answer(game, provider, null);
        Sdk.until(() -> CANCEL_TOASTS.get(provider).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(page.dialog.isShowing());

        // The size is taken before the second attempt, so the wait and the read below concern only
        // the message this login adds.
        int received = Cocos2dxLuaJavaBridge.RECEIVED.size();
        page.tapWay(provider);
        answer(game, provider, "4242");
        Sdk.until(() -> Cocos2dxLuaJavaBridge.RECEIVED.size() > received);
        assertFalse(page.dialog.isShowing());
        // The entry at the old size is the first message added by this login.
        JSONObject lua = new JSONObject(Cocos2dxLuaJavaBridge.RECEIVED.get(received));
        JSONObject user = (JSONObject) Sdk.get("/sdk/account/userInfo?token=" + lua.getString("token"));
        // The server names the account provider_4242, for example "line_4242" for line.
        assertEquals(provider + "_4242", user.getString("username"));
        return lua.getString("uid");
    }

    /** Answers the sign-in page the provider started: the user id, or cancelled when null. */
    private static void answer(AppActivity game, String provider, String userId) {
        // A null user id means a cancel: RESULT_CANCELED with no data. Otherwise the reply is
        // RESULT_OK with the user_id extra.
        Intent data = userId == null ? null : new Intent().putExtra("user_id", userId);
        int result = userId == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK;
        if (provider.equals("naver")) {
            // Naver is started by a plain intent, so the test builds that activity from the intent
            // and answers the page it starts for result.
            ActivityController<OAuthLoginActivity> naver =
                    Robolectric.buildActivity(OAuthLoginActivity.class, shadowOf(game).getNextStartedActivity()).setup();
            ShadowActivity.IntentForResult page = shadowOf(naver.get()).getNextStartedActivityForResult();
            shadowOf(naver.get()).receiveResult(page.intent, result, data);
            // Ending this activity's lifecycle lets the next Naver sign-in build a new one.
            naver.pause().stop().destroy();
        } else {
            ShadowActivity.IntentForResult page = shadowOf(game).getNextStartedActivityForResult();
            // Google's page answers a cancel with an empty intent
            shadowOf(game).receiveResult(page.intent, result, data == null && provider.equals("google") ? new Intent() : data);
        }
        // Settling lets the result be handled before the caller checks toasts or messages.
        Sdk.settle();
    }

    /** Logs out (Lua LOGINOUT), after which the game restarts. */
    private static AppActivity restart() {
        SDKManager.messageByLua(1, "{\"type\":3}");
        // Callers must use the returned activity from then on, because shadowOf on the old one
        // would not see new starts.
        return Sdk.startGame();
    }
}
