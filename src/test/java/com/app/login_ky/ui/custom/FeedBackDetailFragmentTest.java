/*
 * Two questions are posted and only the first, id 1, gets a reply. The list shows the newest
 * question first, so row 1 is Refund and row 0 is Crash. Tapping a row opens its detail: the
 * answered question shows Resolved and its reply, and the unanswered one shows Processing with the
 * reply hidden. page is kept in a field so the view and text helpers can look up views by resource
 * name.
 */
package com.app.login_ky.ui.custom;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.commom_ky.utils.ResourceUtils;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.login_ky.ui.LoginHomeActivity;
import com.app.login_ky.utils.LaunchUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class FeedBackDetailFragmentTest {

    private Dialog page;

    @Test
    public void tappedQuestionShowsItsContentAndTheAnswer() {
        Sdk.startGame();
        Sdk.luaGuestLogin();
        String token = UserInfoOperateUtil.getToken();
        Sdk.get("/sdk/account/postFeedback?type=2&title=Refund&description=Paid+twice&token=" + token);
        Sdk.get("/sdk/account/postFeedback?type=3&title=Crash&description=On+level+3&token=" + token);
        // Refund was posted first, so id 1 is the question this reply answers.
        Sdk.get("/reply?id=1&reply=Refunded");
        LaunchUtils.getInstance().startPageByTag(LoginHomeActivity.KY_START_CUSTOM_HOME_CODE);
        page = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof LoginHomeActivity && d.isShowing()).findFirst().get();
        view("feedback_fragment_text_check_fb").performClick();

        // Row 1 is the older question because the list puts the newest first.
        tapRow(1);
        Sdk.until(() -> text("feed_back_title_tv").equals("Refund"));
        assertEquals("1", text("feed_back_id_tv"));
        assertEquals("Paid twice", text("feed_back_desc_tv"));
        assertEquals("Resolved", text("feed_back_status_tv"));
        assertEquals(View.VISIBLE, view("feed_back_detaiL_linear_reply").getVisibility());
        assertEquals("Refunded", text("feed_back_detaiL_text_reply"));

        // back returns to the list; an unanswered question shows no reply
        view("back_ib").performClick();
        tapRow(0);
        Sdk.until(() -> text("feed_back_title_tv").equals("Crash"));
        assertEquals("On level 3", text("feed_back_desc_tv"));
        assertEquals("Processing", text("feed_back_status_tv"));
        assertEquals(View.GONE, view("feed_back_detaiL_linear_reply").getVisibility());
    }

    private void tapRow(int row) {
        RecyclerView list = (RecyclerView) view("question_recyclerView");
        Sdk.until(() -> list.getChildCount() == 2);
        list.getChildAt(row).performClick();
    }

    private View view(String name) {
        return page.findViewById(ResourceUtils.getViewId(name));
    }

    private String text(String name) {
        TextView view = (TextView) view(name);
        // An absent view reads as "", so Sdk.until can poll before the detail page exists.
        return view == null ? "" : view.getText().toString();
    }
}
