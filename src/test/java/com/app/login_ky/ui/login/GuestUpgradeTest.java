/*
 * Drives guest accounts through the upgrade page in three phases of one test. In the first, the
 * quick-login image on that page clears the saved user and relaunches the game's launch activity.
 * In the second, a provider sign-in upgrades the account. In the third, an email code plus a
 * password upgrades the next guest. openUpgrade opens the page from the user center, and way taps
 * a login-way icon by its adapter position. Each phase starts from its own guest login, so the
 * checks on the saved user always concern that phase's guest.
 */
package com.app.login_ky.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.app.commom_ky.entity.user.LoginInfoBean;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.common_mg.SolmeRaSdk;
import com.app.login_ky.ui.LoginHomeActivity;
import com.app.login_ky.ui.dialog.KyHintActivityDialog;
import com.app.login_ky.utils.LaunchUtils;

import org.cocos2dx.lua.LanuchActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class GuestUpgradeTest {

    @Test
    public void aGuestBecomesAProviderOrEmailAccountAndChangeAccountLogsOut() {
        Activity game = Sdk.startGame();
        Sdk.guestLogin();
        Dialog page = openUpgrade();
        // On the upgrade page this image is expected to act as change account, not as a new guest
        // login.
        Sdk.tap(page, "ky_img_quick_login");
        assertNull(UserInfoOperateUtil.getLoginUserInfo());
        // The launch activity being started next on game is how the test sees the logout
        // relaunching the game.
        assertEquals(LanuchActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());

        // by a provider (Facebook, the third way)
        Sdk.guestLogin();
        way(openUpgrade(), 2);
        // The sign-in was started for result on the game activity, so the RESULT_OK reply with a
        // user_id extra is fed back through it.
        ShadowActivity.IntentForResult signIn = shadowOf(game).getNextStartedActivityForResult();
        shadowOf(game).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra("user_id", "f5"));
        Sdk.until(() -> Sdk.dialog(KyHintActivityDialog.class) != null);
        KyHintActivityDialog hint = Sdk.dialog(KyHintActivityDialog.class);
        assertEquals(game.getString(ResourceUtils.getStringId("ky_upgrade_success")), Sdk.text(hint, "ky_text_content"));
        LoginInfoBean user = UserInfoOperateUtil.getLoginUserInfo();
        // After the provider upgrade the saved user must have upgraded set to 1 and account type
        // "50".
        assertEquals(1, user.getUpgraded());
        assertEquals("50", user.getAccount_type());

        // by email code and password, for the next guest
        SolmeRaSdk.logout(game);
        // Logging out first makes the email upgrade apply to a new guest rather than to the
        // already upgraded account.
        Sdk.guestLogin();
        page = openUpgrade();
        way(page, 0);
        Sdk.type(page, "ky_edit_email_input", "eve@example.com");
        Sdk.tapForToast(page, "ky_button_send_code");
        Sdk.type(page, "ky_edit_code_input", Sdk.mailbox("eve@example.com"));
        Sdk.type(page, "ky_edit_pwd_input", "secret1");
        Sdk.tap(page, "ky_button_login");
        // The provider phase's hint may still be the found KyHintActivityDialog, so the wait
        // compares against that instance instead of checking for null.
        Sdk.until(() -> Sdk.dialog(KyHintActivityDialog.class) != hint);
        assertEquals(game.getString(ResourceUtils.getStringId("ky_upgrade_bind_account_success")),
                Sdk.text(Sdk.dialog(KyHintActivityDialog.class), "ky_text_content"));
        user = UserInfoOperateUtil.getLoginUserInfo();
        assertEquals(1, user.getUpgraded());
        assertEquals("eve@example.com", user.getUsername());
        // The user center must also show the email as bound.
        assertEquals("eve@example.com", Sdk.text(Sdk.userCenter(), "ky_text_bind_email"));
    }

    /** What the float ball opens for a guest: the upgrade page. */
    private static Dialog openUpgrade() {
        LaunchUtils.getInstance().startUserCenter();
        // Settling lets the page be created before Sdk.dialog looks for it.
        Sdk.settle();
        return Sdk.dialog(LoginHomeActivity.class);
    }

    /**
     * Works only for positions the RecyclerView has laid out, because
     * findViewHolderForAdapterPosition gives null for the rest.
     */
    private static void way(Dialog page, int position) {
        RecyclerView ways = page.findViewById(ResourceUtils.getViewId("ky_recyclerView_login_way"));
        Sdk.click(ways.findViewHolderForAdapterPosition(position).itemView.findViewById(ResourceUtils.getViewId("login_way_img_icon")));
    }
}
