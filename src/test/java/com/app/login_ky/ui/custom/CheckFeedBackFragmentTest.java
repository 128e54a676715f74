/*
 * Posts eleven feedback questions for a guest, then opens the service page and its question list.
 * The first page holds ten items, newest first, so Q11 is on top. Loading more appends the
 * eleventh item, Q1, at the bottom. After a twelfth post a refresh resets the list to ten items
 * with Q12 on top. post sends questions straight to the server, and title reads the title text of
 * a laid-out row.
 */
package com.app.login_ky.ui.custom;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.commom_ky.utils.ResourceUtils;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.login_ky.ui.LoginHomeActivity;
import com.app.login_ky.utils.LaunchUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class CheckFeedBackFragmentTest {

    @Test
    public void listsQuestionsRefreshesAndLoadsTheNextPage() {
        Sdk.startGame();
        Sdk.luaGuestLogin();
        // Eleven questions, one more than the ten-item first page asserted below, so exactly one
        // item is left for load-more.
        for (int i = 1; i <= 11; i++) {
            post("Q" + i);
        }
        LaunchUtils.getInstance().startPageByTag(LoginHomeActivity.KY_START_CUSTOM_HOME_CODE);
        // getShownDialogs also keeps dismissed dialogs, so only the one still showing is taken.
        Dialog page = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof LoginHomeActivity && d.isShowing()).findFirst().get();
        page.findViewById(ResourceUtils.getViewId("feedback_fragment_text_check_fb")).performClick();
        RecyclerView list = page.findViewById(ResourceUtils.getViewId("question_recyclerView"));
        Sdk.until(() -> list.getChildCount() > 0);
        assertEquals("Q11", title(list, 0));
        assertEquals(10, list.getAdapter().getItemCount());

        // the next page's rows show when the player scrolls down to them
        RefreshLayout refresh = page.findViewById(ResourceUtils.getViewId("refreshLayout"));
        refresh.autoLoadMore();
        Sdk.until(() -> list.getAdapter().getItemCount() == 11);
        // A far scroll makes the last laid-out child the final row, which holds the oldest
        // question.
        list.scrollBy(0, 10000);
        Sdk.settle();
        assertEquals("Q1", title(list, list.getChildCount() - 1));

        post("Q12");
        refresh.autoRefresh();
        // The refresh replaces the list with the first page instead of appending: twelve questions
        // now exist, yet the count drops back to ten.
        Sdk.until(() -> list.getAdapter().getItemCount() == 10);
        list.scrollToPosition(0);
        Sdk.settle();
        assertEquals("Q12", title(list, 0));
    }

    private static void post(String title) {
        Sdk.get("/sdk/account/postFeedback?type=1&title=" + title + "&description=d&token=" + UserInfoOperateUtil.getToken());
    }

    private static String title(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(ResourceUtils.getViewId("feed_back_title_tv"))).getText().toString();
    }
}
