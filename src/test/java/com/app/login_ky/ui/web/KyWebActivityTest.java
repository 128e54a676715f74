/*
 * Checks the in-game web page: the page must open on the given URL, and page-script messages sent
 * through its JavaScript bridge must reach the SDK handlers that update the stored login. The test
 * logs in a guest, opens the page with launchWithTitle, and calls the bridge directly with JSON
 * messages. assertLogin() compares the stored login code and token after each call. Finally the
 * header is checked: it shows after launchWithTitle and is gone after launch.
 */
package com.app.login_ky.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.app.commom_ky.entity.user.LoginInfoBean;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class KyWebActivityTest {

    @Test
    public void pageOpensOnTheUrlAndItsMessagesReachTheHandlers() {
        Activity game = Sdk.startGame();
        Sdk.luaGuestLogin();
        KyWebActivity.launchWithTitle(game, "https://sdk.example/account.html");
        KyWebActivity page = open(game);
        assertEquals(View.VISIBLE, page.findViewById(ResourceUtils.getViewId("web_header_rl")).getVisibility());
        // The WebView is added at runtime as the first child of the container, not declared in the
        // layout.
        WebView web = (WebView) ((ViewGroup) page.findViewById(ResourceUtils.getViewId("web_container_fl"))).getChildAt(0);
        assertEquals("https://sdk.example/account.html", shadowOf(web).getLastLoadedUrl());

        // The page registers its bridge under the name androidJs; calling it here stands in for
        // page script.
        WebFragment.JSInterface js = (WebFragment.JSInterface) shadowOf(web).getJavascriptInterface("androidJs");
        // Each message names its handler in funcName and passes that handler's arguments in
        // funcParams.
        js.jsCallNative("{\"funcName\":\"bindMobile\",\"funcParams\":{\"bindMobile\":\"+82105550100\"}}");
        assertEquals("+82105550100", UserInfoOperateUtil.getLoginUserInfo().getBind_mobile());
        // findPwd for the account's own bound mobile replaces both the login code and the token.
        js.jsCallNative("{\"funcName\":\"findPwd\",\"funcParams\":{\"username\":\"+82105550100\",\"token\":\"t2\",\"login_code\":\"c2\"}}");
        assertLogin("c2", "t2");
        // another player's password change leaves this login as it is
        js.jsCallNative("{\"funcName\":\"findPwd\",\"funcParams\":{\"username\":\"someone\",\"token\":\"t9\",\"login_code\":\"c9\"}}");
        assertLogin("c2", "t2");
        // setPwd reads the code from loginCode, a different key from the login_code that findPwd
        // uses.
        js.jsCallNative("{\"funcName\":\"setPwd\",\"funcParams\":{\"loginCode\":\"c3\",\"token\":\"t3\"}}");
        assertLogin("c3", "t3");
        // A setPwd without a token is rejected with a toast, and the login set by the previous
        // call stays.
        js.jsCallNative("{\"funcName\":\"setPwd\",\"funcParams\":{\"loginCode\":\"c4\"}}");
        assertEquals("Server data exception", ShadowToast.getTextOfLatestToast());
        assertLogin("c3", "t3");

        page.findViewById(ResourceUtils.getViewId("back_iv")).performClick();
        assertTrue(page.isFinishing());
        KyWebActivity.launch(game, "https://sdk.example/notice.html");
        assertEquals(View.GONE, open(game).findViewById(ResourceUtils.getViewId("web_header_rl")).getVisibility());
    }

    private static KyWebActivity open(Activity game) {
        // Builds the page from the intent the game last started, so open() must follow a launch
        // call.
        return Robolectric.buildActivity(KyWebActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    private static void assertLogin(String loginCode, String token) {
        LoginInfoBean login = UserInfoOperateUtil.getLoginUserInfo();
        assertEquals(loginCode, login.getLogin_code());
        // The token is read through getToken rather than from the bean, so both stores are
        // checked.
        assertEquals(token, UserInfoOperateUtil.getToken());
    }
}
