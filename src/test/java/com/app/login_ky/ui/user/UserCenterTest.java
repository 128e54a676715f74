/*
 * Registers an account and binds a third-party account to it directly over the server API. It then
 * logs in through the SDK and checks the user center. The email must show with the change-password
 * label, the phone must show as unbound with its bind button visible, and each of five providers
 * must show an icon. Each icon must come from the ky_ic_<provider>_bind art when bound and from
 * _unbind otherwise; here only google is expected bound.
 */
package com.app.login_ky.ui.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.app.commom_ky.utils.MD5Utils;
import com.app.commom_ky.utils.ResourceUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    @Test
    public void showsEmailPhoneAndEveryConfiguredProviderFromTheModuleList() throws Exception {
        Activity game = Sdk.startGame();
        Sdk.register("ann@example.com", "secret1");
        // Google bound to the account elsewhere
        String token = ((JSONObject) Sdk.get("/sdk/account/loginAccount?username=ann@example.com&pass=" + MD5Utils.MD5("secret1"))).getString("token");
        // auth_info is passed already URL-encoded because the query string is built by hand.
        Sdk.get("/sdk/account/bindThirdAccount?channel=6&auth_info=%7B%22userID%22%3A%22g1%22%7D&token=" + token);
        Sdk.accountLogin("ann@example.com", "secret1");

        Dialog center = Sdk.userCenter();
        assertEquals("ann@example.com", Sdk.text(center, "ky_text_bind_email"));
        // With an email bound, the email button reads as the update-password string.
        assertEquals(game.getString(ResourceUtils.getStringId("ky_user_update_pwd")), Sdk.text(center, "ky_button_bind_email"));
        assertEquals(game.getString(ResourceUtils.getStringId("ky_user_unbind")), Sdk.text(center, "ky_text_bind_phone"));
        assertEquals(View.VISIBLE, center.findViewById(ResourceUtils.getViewId("ky_button_bind_phone")).getVisibility());
        for (String provider : new String[]{"google", "facebook", "naver", "line", "twitter"}) {
            ImageView icon = center.findViewById(ResourceUtils.getViewId("ky_image_" + provider + "_bind"));
            assertEquals(View.VISIBLE, icon.getVisibility());
            // For example "ky_ic_google_bind" and "ky_ic_line_unbind".
            String art = "ky_ic_" + provider + (provider.equals("google") ? "_bind" : "_unbind");
            // The provider is the assertion message, so a failure names the icon; the check
            // compares the resource the drawable was created from.
            assertEquals(provider, ResourceUtils.getMipmapId(art), shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }
}
