/*
 * Starts a login through Sdk.startAnchor with a callback that records each outcome, taps the
 * quick-login image, and checks that a guest account was created and saved. The saved user must be
 * null before the tap, so the account read afterwards comes from this login. The dialog must close
 * and a welcome toast must name the guest.
 */
package com.app.login_ky.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;

import com.app.commom_ky.entity.user.LoginInfoBean;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.login_ky.callback.BaseLoginCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class LoginUpgradeFragmentTest {

    @Test
    public void guestButtonLogsInThroughTheServer() {
        List<String> results = new ArrayList<>();
        // Each callback appends one word, so the check below demands exactly one success and no
        // change or failure.
        Sdk.startAnchor().login(new BaseLoginCallBack() {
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
        });
        Sdk.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNull(UserInfoOperateUtil.getLoginUserInfo());
        dialog.findViewById(ResourceUtils.getViewId("ky_img_quick_login")).performClick();
        Sdk.until(() -> !results.isEmpty());
        assertEquals(List.of("success"), results);
        LoginInfoBean user = UserInfoOperateUtil.getLoginUserInfo();
        // The guest username is "Guest" followed by the user id, for example id 17 gives
        // "Guest17".
        assertEquals("Guest" + user.getUser_id(), user.getUsername());
        // A guest login is expected to save account type "30" and a non-empty login code.
        assertEquals("30", user.getAccount_type());
        assertFalse(user.getLogin_code().isEmpty());
        assertFalse(dialog.isShowing());
        // The toast text is built from the saved username.
        assertEquals("Welcome, " + user.getUsername(), ShadowToast.getTextOfLatestToast());
    }
}
