/*
 * Registers an account, then opens the account login way of LoginDialog. Each invalid input is
 * refused locally, and its toast is checked both at once and after settling, so no server reply
 * took its place. Three wrong passwords are each answered with "Wrong password" and saved in
 * ky_error_account_login_json with show_validate 1. The right password, padded with spaces, logs
 * in: Lua gets code 0 and the uid through the bridge, the dialog closes and show_validate returns
 * to 0.
 */
package com.app.login_ky.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.app.commom_ky.shared.UserSharedPreferences;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class AccountLoginFragmentTest {

    @Test
    public void badInputIsNotSentWrongPasswordIsRecordedRightOneLogsIn() throws Exception {
        Sdk.startGame();
        String uid = Sdk.register("ada@example.com", "secret12");
        LoginDialog page = LoginDialog.open().tapWay("account");

        // a request sent would be answered with the server's message or a login
        toastAfterLogin(page, "", "", "Please enter your email address");
        // A password of blanks counts as empty.
        toastAfterLogin(page, "ada@example.com", "  ", "Please enter your password");
        // Five characters here and twenty-one on the next line fall just outside the 6-20 range.
        toastAfterLogin(page, "ada@example.com", "12345", "Password must be 6-20 characters");
        toastAfterLogin(page, "ada@example.com", "123456789012345678901", "Password must be 6-20 characters");

        for (int i = 1; i <= 3; i++) {
            page.type("ky_edit_pwd_input", "wrong" + i + "pass").tap("ky_button_login");
            Sdk.until(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
            // Resetting makes the next until wait for a new toast, not the one already shown.
            ShadowToast.reset();
        }
        assertTrue(errorHistory().contains("\"userName\":\"ada@example.com\""));
        assertTrue(errorHistory().contains("\"show_validate\":1"));
        assertTrue(page.dialog.isShowing());

        // " secret12 " logs in, so surrounding spaces are trimmed before the password is checked.
        page.type("ky_edit_pwd_input", " secret12 ").tap("ky_button_login");
        Sdk.until(() -> !Cocos2dxLuaJavaBridge.RECEIVED.isEmpty());
        JSONObject lua = new JSONObject(Cocos2dxLuaJavaBridge.RECEIVED.get(0));
        assertEquals(0, lua.getInt("code"));
        assertEquals(uid, lua.getString("uid"));
        assertFalse(page.dialog.isShowing());
        assertTrue(errorHistory().contains("\"show_validate\":0"));
    }

    private static String errorHistory() {
        return UserSharedPreferences.getString("ky_error_account_login_json");
    }

    private static void toastAfterLogin(LoginDialog page, String account, String password, String toast) {
        page.type("ky_edit_email_input", account).type("ky_edit_pwd_input", password).tap("ky_button_login");
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // Checked again after settling: a request sent by mistake would have replaced the toast
        // with the server's message.
        Sdk.settle();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }
}
