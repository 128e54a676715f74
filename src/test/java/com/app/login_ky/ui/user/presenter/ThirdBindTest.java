/*
 * Checks the user-center bind flow for third-party sign-in providers under Robolectric. The test
 * logs in an email account, opens the user center, taps a provider icon, and uses answer() to play
 * back the provider page's result through the game activity. loginEvents() reads the login events
 * recorded by the test host. The steps must run in order: the Google bind has to succeed before
 * the repeat tap can show that no new sign-in starts, and the Twitter bind has to finish before
 * the Lua login message triggers the auto login.
 */
package com.app.login_ky.ui.user.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;

import com.app.commom_ky.utils.ResourceUtils;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.login_ky.ui.dialog.KyHintActivityDialog;

import org.cocos2dx.lua.SDKManager;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class ThirdBindTest {

    @Test
    public void bindsAProviderFromTheUserCenterOnceAndTwitterKeepsItsTypeCode() {
        Activity game = Sdk.startGame();
        Sdk.register("dee@example.com", "secret1");
        Sdk.accountLogin("dee@example.com", "secret1");
        Dialog center = Sdk.userCenter();

        // a cancelled sign-in binds nothing
        Sdk.tap(center, "ky_image_google_bind");
        // The cancelled result carries no user_id extra, so the SDK only shows its cancel toast
        // and binds nothing.
        answer(game, Activity.RESULT_CANCELED, null);
        assertEquals(game.getString(ResourceUtils.getStringId("ky_user_cancel")), ShadowToast.getTextOfLatestToast());

        Sdk.tap(center, "ky_image_google_bind");
        answer(game, Activity.RESULT_OK, "g7");
        // The success hint dialog opens only after the bind request completes, so poll until it
        // exists before reading its text.
        Sdk.until(() -> Sdk.dialog(KyHintActivityDialog.class) != null);
        assertEquals(game.getString(ResourceUtils.getStringId("ky_upgrade_bind_account_success")),
                Sdk.text(Sdk.dialog(KyHintActivityDialog.class), "ky_text_content"));
        ImageView google = center.findViewById(ResourceUtils.getViewId("ky_image_google_bind"));
        // getCreatedFromResId names the resource the drawable was built from, which shows the icon
        // switched to the bound mipmap.
        assertEquals(ResourceUtils.getMipmapId("ky_ic_google_bind"), shadowOf(google.getDrawable()).getCreatedFromResId());
        // bound: no second sign-in
        Sdk.tap(center, "ky_image_google_bind");
        // Null means the tap started no activity for a result, so the already-bound provider is
        // not asked to sign in again.
        assertNull(shadowOf(game).getNextStartedActivityForResult());

        // Twitter's account type is its code 80, which the next (auto) login reports
        Sdk.tap(center, "ky_image_twitter_bind");
        answer(game, Activity.RESULT_OK, "4242");
        Sdk.until(() -> "80".equals(UserInfoOperateUtil.getLoginUserInfo().getAccount_type()));
        // Message type 1 from Lua asks the SDK to log in; the test then waits for a recorded login
        // event whose properties.type is 8.
        SDKManager.messageByLua(1, "{\"type\":1}");
        Sdk.until(() -> loginEvents().contains(8));
    }

    /** The provider's page answers; the game's activity hands the result to the SDK. */
    private static void answer(Activity game, int result, String userId) {
        // answer() needs a preceding tap that started the provider page; otherwise there is no
        // pending start to answer.
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        Intent data = new Intent();
        if (userId != null) {
            data.putExtra("user_id", userId);
        }
        // receiveResult calls back with the intent the SDK started, so the SDK sees the request
        // code it used.
        shadowOf(game).receiveResult(started.intent, result, data);
        // Settling runs the work the result posted, so the next assertion sees its effect.
        Sdk.settle();
    }

    private static List<Integer> loginEvents() {
        List<Integer> types = new ArrayList<>();
        JSONArray events = (JSONArray) Sdk.get("/events");
        for (int i = 0; i < events.length(); i++) {
            JSONObject event = events.optJSONObject(i);
            // Only entries whose event is "login" are kept, and each of them is expected to carry
            // a properties object holding the type.
            if ("login".equals(event.optString("event"))) {
                types.add(event.optJSONObject("properties").optInt("type"));
            }
        }
        return types;
    }
}
