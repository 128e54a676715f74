/*
 * Lua message type 108 opens the customer service page on its submit form, with Account as the
 * default type. Picking the third entry in the type popup gives Bug report. Submitting with only a
 * title is refused with a toast. With a description added, the feedback is sent, the same dialog
 * switches to the list showing it, and the server holds it as type 3. page is kept in a field for
 * the view helper.
 */
package com.app.login_ky.ui.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.commom_ky.utils.ResourceUtils;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.login_ky.ui.LoginHomeActivity;

import org.cocos2dx.lua.SDKManager;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class SubmitFeedBackFragmentTest {

    private Dialog page;

    @Test
    public void luaContactServiceOpensItAndPlayerSubmits() throws Exception {
        Sdk.startGame();
        Sdk.luaGuestLogin();
        // A message with type 108 from the Lua side opens the service page.
        SDKManager.messageByLua(1, "{\"type\":108}");
        Sdk.settle();
        page = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof LoginHomeActivity && d.isShowing()).findFirst().get();
        TextView type = (TextView) view("question_type_tv");
        Sdk.until(() -> type.getText().toString().equals("Account"));

        view("question_type_fl").performClick();
        // The type picker is a PopupWindow, reached through the application shadow's latest popup
        // rather than through the dialog.
        RecyclerView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(ResourceUtils.getViewId("account_list_recyclerView"));
        Sdk.until(() -> types.getChildCount() == 4);
        // Row index 2 is Bug report, which the server stores as type "3", as checked at the end.
        types.getChildAt(2).findViewById(ResourceUtils.getViewId("question_type_ll")).performClick();
        assertEquals("Bug report", type.getText().toString());

        ((EditText) view("title_feed_back_et")).setText("Crash");
        Sdk.settle(); // taps come more than 500 ms apart (NoDoubleClickUtils)
        view("submit_bt").performClick();
        // The toast is checked right after the click, so this check runs before any request is
        // sent.
        assertEquals("Please describe your problem", ShadowToast.getTextOfLatestToast());

        ((EditText) view("desc_feed_back_tv")).setText("The game crashes on level 3");
        Sdk.settle();
        view("submit_bt").performClick();
        // A successful submit swaps the form for the question list inside the same dialog.
        Sdk.until(() -> view("question_recyclerView") != null);
        assertTrue(page.isShowing());
        RecyclerView list = (RecyclerView) view("question_recyclerView");
        Sdk.until(() -> list.getChildCount() == 1);
        assertEquals("Crash", ((TextView) list.getChildAt(0).findViewById(ResourceUtils.getViewId("feed_back_title_tv"))).getText().toString());
        assertEquals("Feedback submitted", ShadowToast.getTextOfLatestToast());
        // As the first feedback posted in this test, it is read back by id 1 and checked field by
        // field.
        JSONObject held = (JSONObject) Sdk.get("/sdk/account/feedback/1?token=" + UserInfoOperateUtil.getToken());
        assertEquals("3", held.getString("type"));
        assertEquals("Crash", held.getString("title"));
        assertEquals("The game crashes on level 3", held.getString("description"));
    }

    private View view(String name) {
        return page.findViewById(ResourceUtils.getViewId(name));
    }
}
