/*
 * Changes a logged-in account's password three ways from the password page of the user center:
 * with the old password on tab 0, with an email code on tab 1 and with a phone code on tab 2.
 * Setup registers, logs in through the SDK and binds PHONE over HTTP with that login's token. Each
 * change ends in setNewPassword. It waits for a new hint dialog, checks its success text and that
 * the page closed, and checks the new password against the saved token. At the end the first token
 * still opens a session, and only the last password, secret4, logs in.
 */
package com.app.login_ky.ui.user.presentation.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.app.commom_ky.utils.MD5Utils;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.login_ky.ui.dialog.KyHintActivityDialog;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class UpdatePwdTest {

    private static final String EMAIL = "cyd@example.com";
    private static final String PHONE = "7000123";

    @Test
    public void changesThePasswordByOldPasswordByEmailCodeAndByPhoneCode() throws Exception {
        Activity game = Sdk.startGame();
        Sdk.register(EMAIL, "secret1");
        // accountLogin answers a JSON string, from which the session token is read.
        String token = new JSONObject(Sdk.accountLogin(EMAIL, "secret1")).getString("token");
        Sdk.get("/sdk/account/code?zone=82&mobile=" + PHONE);
        Sdk.get("/sdk/account/bindMobile?zone=82&mobile=" + PHONE + "&code=" + Sdk.mailbox(PHONE) + "&token=" + token);

        // by the old password; a wrong one goes no further, nor do two new ones that differ
        Dialog d = openTab(0);
        // Three tabs, in the order the test uses them: old password, email code and phone code.
        assertEquals(3, ((TabLayout) d.findViewById(ResourceUtils.getViewId("ky_find_pwd_tab_layout"))).getTabCount());
        Sdk.type(d, "ky_edit_pwd_input", "wrong11");
        // A wrong old password is refused at the first step.
        assertEquals("Wrong password", Sdk.tapForToast(d, "ky_button_next"));
        Sdk.type(d, "ky_edit_pwd_input", "secret1");
        Sdk.tap(d, "ky_button_next");
        // The new-password step replaces the old-password step inside the same dialog.
        Sdk.until(() -> d.findViewById(ResourceUtils.getViewId("ky_edit_new_pwd_input")) != null);
        Sdk.type(d, "ky_edit_new_pwd_input", "secret2");
        Sdk.type(d, "ky_edit_new_pwd_input_confirm", "secret9");
        // A mismatch shows the confirm-error string and leaves d open, so setNewPassword can
        // retype on it.
        assertEquals(game.getString(ResourceUtils.getStringId("ky_input_pwd_confirm_error")), Sdk.tapForToast(d, "ky_button_confirm"));
        setNewPassword(game, d, "secret2");

        // by a code sent to the email, then to the phone
        changeByCode(game, 1, EMAIL, "secret3");
        // Each change opens a fresh user center, since the page closes after a success.
        changeByCode(game, 2, PHONE, "secret4");

        // the token the game holds still opens a session
        assertTrue(Sdk.get("/sdk/account/userInfo?token=" + token) instanceof JSONObject);
        // secret3 was replaced by secret4, so it must no longer log in.
        assertFalse(logsIn("secret3"));
        assertTrue(logsIn("secret4"));
    }

    /** The user center's password button, then the tab at this index. */
    private static Dialog openTab(int tab) {
        // A new user center for each call, because the one before closed.
        Dialog d = Sdk.userCenter();
        Sdk.tap(d, "ky_button_bind_email");
        Sdk.click(((TabLayout) d.findViewById(ResourceUtils.getViewId("ky_find_pwd_tab_layout"))).getTabAt(tab).view);
        return d;
    }

    private static void changeByCode(Activity game, int tab, String sentTo, String password) {
        Dialog d = openTab(tab);
        // The toast text is not checked; the code only has to reach the mailbox.
        Sdk.tapForToast(d, "ky_button_send_code");
        Sdk.type(d, "ky_edit_code_input", Sdk.mailbox(sentTo));
        Sdk.tap(d, "ky_button_next");
        Sdk.until(() -> d.findViewById(ResourceUtils.getViewId("ky_edit_new_pwd_input")) != null);
        setNewPassword(game, d, password);
    }

    /** On the new-password page: the hint shows, and the app's session knows the new password. */
    private static void setNewPassword(Activity game, Dialog d, String password) {
        // Keeps the current hint, which is null or left from an earlier change, so the wait can
        // spot a new one.
        KyHintActivityDialog before = Sdk.dialog(KyHintActivityDialog.class);
        Sdk.type(d, "ky_edit_new_pwd_input", password);
        Sdk.type(d, "ky_edit_new_pwd_input_confirm", password);
        Sdk.tap(d, "ky_button_confirm");
        Sdk.until(() -> Sdk.dialog(KyHintActivityDialog.class) != before);
        assertEquals(game.getString(ResourceUtils.getStringId("ky_find_pwd_set_success")),
                Sdk.text(Sdk.dialog(KyHintActivityDialog.class), "ky_text_content"));
        assertFalse(d.isShowing());
        // checkPass with the MD5 of the new password and the saved token proves the session knows
        // it.
        assertTrue(Sdk.get("/sdk/account/checkPass?pass=" + MD5Utils.MD5(password) + "&token=" + UserInfoOperateUtil.getToken()) instanceof JSONObject);
    }

    private static boolean logsIn(String password) {
        Object data = Sdk.get("/sdk/account/loginAccount?username=" + EMAIL + "&pass=" + MD5Utils.MD5(password));
        // A login counts only when the answer is a JSONObject that has user_id; anything else
        // counts as refused.
        return data instanceof JSONObject && ((JSONObject) data).has("user_id");
    }
}
