/*
 * Resets a forgotten password twice for the same account, first with a code sent to its email and
 * then with one sent to its bound phone. Each time, only the new password may log in, and it must
 * give the original uid. bindPhone binds the phone over HTTP. recover walks the forgot flow on the
 * login dialog, where a wrong code and then a mismatched confirmation must both be refused. It
 * returns the page shown after the success hint. logIn tries the old password, expecting "Wrong
 * password", and then the new one, reading the uid from the newest Lua bridge message. Between the
 * two rounds the game logs out through Lua and restarts.
 */
package com.app.login_ky.ui.user.presentation.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.app.commom_ky.utils.MD5Utils;
import com.app.login_ky.ui.login.LoginDialog;
import com.google.android.material.tabs.TabLayout;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.SDKManager;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class FindPwdFragmentTest {

    @Test
    public void forgotPasswordIsSetAgainByEmailThenByPhone() throws Exception {
        Sdk.startGame();
        String uid = Sdk.register("dan@example.com", "oldpass1");
        // The phone must be bound before the phone tab can receive a code.
        bindPhone("dan@example.com", "oldpass1", "1012345678");

        // Tab 0 sends the code to the email, so the mailbox is keyed by the address.
        LoginDialog login = recover(LoginDialog.open().tapWay("account"), 0, "dan@example.com", "newpass1");
        logIn(login.tapWay("account"), "oldpass1", "newpass1", uid);

        // Logout and restart, so the second round opens a fresh login dialog.
        SDKManager.messageByLua(1, "{\"type\":3}");
        Sdk.startGame();
        // Tab 1 sends to the phone, so the mailbox is keyed by the number; the old password is now
        // newpass1.
        login = recover(LoginDialog.open().tapWay("account"), 1, "1012345678", "newpass2");
        logIn(login.tapWay("account"), "newpass1", "newpass2", uid);
    }

    /** From the login page's forgot link, through the tab given; answers the login page shown after. */
    private static LoginDialog recover(LoginDialog page, int tab, String mailbox, String password) {
        ShadowToast.reset();
        page.tap("forget_pwd_tv").type("ky_edit_email_input", "dan@example.com").tap("ky_button_next");
        Sdk.until(() -> page.shows("ky_find_pwd_tab_layout"));
        TabLayout tabs = page.view("ky_find_pwd_tab_layout");
        // Exactly two tabs: this test uses index 0 for the email code and 1 for the phone code.
        assertEquals(2, tabs.getTabCount());
        page.tap(tabs.getTabAt(tab).view).tap("ky_button_send_code");
        Sdk.until(() -> "Verification code sent".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code must keep the flow on the code step, so the new-password field must not
        // appear.
        page.type("ky_edit_code_input", "wrong").tap("ky_button_next");
        Sdk.until(() -> "Wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.shows("ky_edit_new_pwd_input"));
        page.type("ky_edit_code_input", Sdk.mailbox(mailbox)).tap("ky_button_next");
        Sdk.until(() -> page.shows("ky_edit_new_pwd_input"));

        // The confirmation differs by a trailing "x", for example newpass1 against newpass1x.
        page.type("ky_edit_new_pwd_input", password).type("ky_edit_new_pwd_input_confirm", password + "x").tap("ky_button_confirm");
        assertEquals("The passwords do not match", ShadowToast.getTextOfLatestToast());
        page.type("ky_edit_new_pwd_input_confirm", password).tap("ky_button_confirm");
        Sdk.until(() -> !page.dialog.isShowing());
        LoginDialog hint = LoginDialog.latest();
        assertEquals("Your password has been changed", hint.<TextView>view("ky_text_content").getText().toString());
        hint.tap("ky_button_confirm");
        // Once the hint is confirmed, the newest dialog is the login page that the caller logs in
        // on.
        return LoginDialog.latest();
    }

    private static void logIn(LoginDialog page, String oldPassword, String newPassword, String uid) throws Exception {
        ShadowToast.reset();
        page.type("ky_edit_email_input", "dan@example.com").type("ky_edit_pwd_input", oldPassword).tap("ky_button_login");
        // The old password must be refused after the reset.
        Sdk.until(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        // Counted before the good attempt, so the wait only ends on a message this login adds.
        int received = Cocos2dxLuaJavaBridge.RECEIVED.size();
        page.type("ky_edit_pwd_input", newPassword).tap("ky_button_login");
        Sdk.until(() -> Cocos2dxLuaJavaBridge.RECEIVED.size() > received);
        List<String> lua = Cocos2dxLuaJavaBridge.RECEIVED;
        // The newest message's uid must match the uid from registration.
        assertEquals(uid, new JSONObject(lua.get(lua.size() - 1)).getString("uid"));
        assertFalse(page.dialog.isShowing());
    }

    /** Setup over HTTP: the account's phone bound with a code sent to it. */
    private static void bindPhone(String email, String password, String mobile) throws Exception {
        // Logs in over HTTP for a token, requests a code for zone 82, then binds using the code
        // read from the number's mailbox.
        JSONObject login = (JSONObject) Sdk.get("/sdk/account/loginAccount?username=" + email + "&pass=" + MD5Utils.MD5(password));
        Sdk.get("/sdk/account/code?zone=82&mobile=" + mobile);
        Sdk.get("/sdk/account/bindMobile?zone=82&mobile=" + mobile + "&token=" + login.getString("token") + "&code=" + Sdk.mailbox(mobile));
    }
}
