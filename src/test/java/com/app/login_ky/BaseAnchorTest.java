/*
 * Checks BaseAnchor.login for a player with a saved user. The first call has no saved user, so the
 * guest quick-login button in the dialog is clicked. The second call logs in without a dialog,
 * gets a new login code and shows a welcome toast. After the server logs the token out, a third
 * call opens the login dialog again with an expiry toast and makes no callback. The callback turns
 * each outcome into a string in results, so the order and count of callbacks can be asserted
 * directly.
 */
package com.app.login_ky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.app.commom_ky.utils.ResourceUtils;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.login_ky.callback.BaseLoginCallBack;
import com.app.login_ky.ui.LoginHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class BaseAnchorTest {

    private final List<String> results = new ArrayList<>();
    private final BaseLoginCallBack callBack = new BaseLoginCallBack() {
        @Override
        public void onLoginSuccess() {
            results.add("success");
        }

        @Override
        public void onLoginChange() {
            results.add("change");
        }

        @Override
        public void onLoginFailure(int code, String message) {
            results.add("failure " + code);
        }
    };

    /**
     * Counts every LoginHomeActivity ever shown, dismissed ones included, because ShadowDialog
     * keeps all shown dialogs.
     */
    private static long loginDialogs() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof LoginHomeActivity).count();
    }

    @Test
    public void savedUserLogsInWithItsLoginCodeAndARejectedCodeOpensTheDialog() {
        BaseAnchor anchor = Sdk.startAnchor();
        anchor.login(callBack);
        Sdk.settle();
        ShadowDialog.getLatestDialog().findViewById(ResourceUtils.getViewId("ky_img_quick_login")).performClick();
        Sdk.until(() -> results.size() == 1);
        String firstCode = UserInfoOperateUtil.getLoginUserInfo().getLogin_code();

        anchor.login(callBack);
        Sdk.until(() -> results.size() == 2);
        assertEquals(List.of("success", "success"), results);
        // Still 1: the second login opened no dialog.
        assertEquals(1, loginDialogs());
        // A silent login replaces the stored login code with a new one.
        assertNotEquals(firstCode, UserInfoOperateUtil.getLoginUserInfo().getLogin_code());
        assertEquals("Welcome, " + UserInfoOperateUtil.getLoginUserInfo().getUsername(), ShadowToast.getTextOfLatestToast());

        Sdk.get("/sdk/account/logout?token=" + UserInfoOperateUtil.getToken());
        anchor.login(callBack);
        Sdk.until(() -> loginDialogs() == 2);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A rejected code calls no callback at all, so results stays at two.
        assertEquals(2, results.size());
        assertEquals("Login has expired, please log in again", ShadowToast.getTextOfLatestToast());
    }
}
