/*
 * With no saved user, BaseAnchor.login(null) must show LoginHomeActivity as a dialog with a logo,
 * a caption, a guest button and a list of login ways. Only rows the RecyclerView has laid out
 * exist as child views, so the loop checks the icon background and click listener of those rows
 * alone.
 */
package com.app.login_ky.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.commom_ky.utils.ResourceUtils;
import com.app.login_ky.BaseAnchor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class LoginHomeActivityTest {

    @Test
    public void loginWithoutSavedUserOpensTheLoginWays() {
        BaseAnchor anchor = Sdk.startAnchor();
        // A null callback is accepted; only the dialog is checked here.
        anchor.login(null);
        Sdk.settle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoginHomeActivity);
        assertTrue(dialog.isShowing());
        View logo = dialog.findViewById(ResourceUtils.getViewId("ky_img_icon"));
        assertEquals(View.VISIBLE, logo.getVisibility());
        assertNotNull(logo.getBackground());
        TextView caption = dialog.findViewById(ResourceUtils.getViewId("ky_text_login_content"));
        assertEquals("Choose a login method", caption.getText().toString());
        View guest = dialog.findViewById(ResourceUtils.getViewId("ky_img_quick_login"));
        assertEquals(View.VISIBLE, guest.getVisibility());
        assertNotNull(guest.getBackground());

        RecyclerView ways = dialog.findViewById(ResourceUtils.getViewId("ky_recyclerView_login_way"));
        assertEquals(View.VISIBLE, ways.getVisibility());
        // The adapter holds seven ways even when fewer rows are attached as views.
        assertEquals(7, ways.getAdapter().getItemCount());
        // At least one row must be laid out, or the loop below would check nothing.
        assertTrue(ways.getChildCount() > 0);
        for (int i = 0; i < ways.getChildCount(); i++) {
            View button = ways.getChildAt(i).findViewById(ResourceUtils.getViewId("login_way_img_icon"));
            assertNotNull(button.getBackground());
            assertTrue(button.hasOnClickListeners());
        }
    }
}
