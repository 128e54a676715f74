/*
 * Checks that closing a login page with its delete_bt view hides the dialog and reports a failure
 * with code 20002 to the game's login callback. login starts SolmeRaSdk.login with a callback that
 * writes every event into the reported list, then returns the newest dialog. Each close adds one
 * entry, so three closes must give exactly three cancel entries.
 */
package com.app.login_ky.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.app.common_mg.SolmeRaSdk;
import com.app.common_mg.bean.KyUserInfo;
import com.app.common_mg.inters.KyLoginCallBack;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class LoginCloseTest {

    /**
     * Shared by each callback made in login, so the final check sees events from all three pages
     * in order.
     */
    private final List<String> reported = new ArrayList<>();

    @Test
    public void closingTheLoginPagesReportsCancel20002() {
        AppActivity game = Sdk.startGame();

        // These are login-way types that LoginDialog.tapWay finds in the supported login list.
        for (String page : new String[]{"account", "citation"}) {
            LoginDialog dialog = login(game).tapWay(page).tap("delete_bt");
            assertFalse(dialog.dialog.isShowing());
        }
        // The register page, reached from the account page, must report the same cancel when
        // closed.
        LoginDialog register = login(game).tapWay("account").tap("ky_text_register").tap("delete_bt");
        assertFalse(register.dialog.isShowing());

        // A stray success or logout entry, or a missing cancel, breaks this list equality.
        assertEquals(List.of("20002 Login cancelled", "20002 Login cancelled", "20002 Login cancelled"), reported);
    }

    private LoginDialog login(AppActivity game) {
        SolmeRaSdk.login(new KyLoginCallBack() {
            @Override
            public void onLoginSuccess(KyUserInfo userInfo) {
                reported.add("success " + userInfo.getUserId());
            }

            @Override
            public void onLoginFailure(int code, String msg) {
                reported.add(code + " " + msg);
            }

            @Override
            public void onLogout() {
                reported.add("logout");
            }
        }, game);
        // Settling first makes the dialog that login shows the one that LoginDialog.latest
        // returns.
        Sdk.settle();
        return LoginDialog.latest();
    }
}
