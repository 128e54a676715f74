/*
 * Registers a new email account from the register page of the login dialog and checks that the
 * player ends up logged in. It first opens the protocols page and switches between its two tabs,
 * then sends a code and fills in the code and password. Login must be refused until the agree
 * checkbox is ticked. After the registration hint is confirmed, the first Lua bridge message must
 * carry code 0 and a token whose server record has this email and the same uid.
 */
package com.app.login_ky.ui.user.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.app.login_ky.ui.login.LoginDialog;
import com.google.android.material.tabs.TabLayout;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class RegisterFragmentTest {

    @Test
    public void registersWithEmailCodeAndIsLoggedInAfterReadingTheProtocols() throws Exception {
        Sdk.startGame();
        // The pages change inside one dialog, so the same wrapper drives them all until it closes.
        LoginDialog page = LoginDialog.open().tapWay("account").tap("ky_text_register");

        page.tap("ky_text_user_agreed");
        TabLayout tabs = page.view("ky_find_pwd_tab_layout");
        assertEquals("Privacy Policy", tabs.getTabAt(0).getText());
        assertTrue(page.<TextView>view("ky_text_content").getText().toString().startsWith("Privacy policy: we keep your account id"));
        // The tab is tapped through LoginDialog.tap, so the wait past the click guard applies here
        // too.
        page.tap(tabs.getTabAt(1).view);
        assertEquals("Terms of Service", tabs.getTabAt(1).getText());
        assertTrue(page.<TextView>view("ky_text_content").getText().toString().startsWith("Terms of service: the account, its items"));
        // Back returns to the register form, where the email field is typed into next.
        page.tap("ky_button_back");

        page.type("ky_edit_email_input", "cleo@example.com").tap("ky_text_send_code");
        Sdk.until(() -> "Verification code sent".equals(ShadowToast.getTextOfLatestToast()));
        // The code is read from the mailbox of the address it was sent to.
        page.type("ky_edit_code_input", Sdk.mailbox("cleo@example.com")).type("ky_edit_pwd_input", "secret12");
        page.tap("ky_button_login");
        // Without agreeing, login is refused with this toast and the dialog stays open.
        assertEquals("Please agree to the User Agreement first", ShadowToast.getTextOfLatestToast());
        page.tap("ky_checkbox_agree").tap("ky_button_login");
        // The register dialog closing marks success; the latest dialog after it is the hint.
        Sdk.until(() -> !page.dialog.isShowing());

        LoginDialog hint = LoginDialog.latest();
        assertEquals("Registration successful", hint.<TextView>view("ky_text_content").getText().toString());
        hint.tap("ky_button_confirm");
        Sdk.until(() -> !Cocos2dxLuaJavaBridge.RECEIVED.isEmpty());
        // The test reads the first message the bridge received.
        JSONObject lua = new JSONObject(Cocos2dxLuaJavaBridge.RECEIVED.get(0));
        assertEquals(0, lua.getInt("code"));
        JSONObject user = (JSONObject) Sdk.get("/sdk/account/userInfo?token=" + lua.getString("token"));
        assertEquals("cleo@example.com", user.getString("email"));
        // The uid sent to the game must equal the server's user_id for that token.
        assertEquals(lua.getString("uid"), user.getString("user_id"));
    }
}
