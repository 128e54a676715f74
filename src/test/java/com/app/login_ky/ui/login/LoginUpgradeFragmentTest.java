package com.app.login_ky.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.app.commom_ky.entity.user.LoginInfoBean;
import com.app.commom_ky.http.contract.HttpContract;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.login_ky.callback.BaseLoginCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import sdkserver.SdkServer;
import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class LoginUpgradeFragmentTest {

    @Test
    public void guestButtonLogsInThroughTheServerAndStaysOpenWhenItCannot() throws Exception {
        List<String> results = new ArrayList<>();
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
        View guest = dialog.findViewById(ResourceUtils.getViewId("ky_img_quick_login"));

        try (ServerSocket socket = new ServerSocket(0)) {
            HttpContract.getInstance().setBASE_URL("http://127.0.0.1:" + socket.getLocalPort());
        }
        guest.performClick();
        Sdk.until(() -> ShadowToast.shownToastCount() > 0);
        Sdk.settle();
        assertTrue(dialog.isShowing());
        assertTrue(results.isEmpty());
        assertNull(UserInfoOperateUtil.getLoginUserInfo());

        HttpContract.getInstance().setBASE_URL(SdkServer.start());
        guest.performClick();
        Sdk.until(() -> !results.isEmpty());
        assertEquals(List.of("success"), results);
        LoginInfoBean user = UserInfoOperateUtil.getLoginUserInfo();
        assertEquals("Guest" + user.getUser_id(), user.getUsername());
        assertEquals("30", user.getAccount_type());
        assertFalse(user.getLogin_code().isEmpty());
        assertFalse(dialog.isShowing());
        assertEquals("Welcome, " + user.getUsername(), ShadowToast.getTextOfLatestToast());
    }
}
