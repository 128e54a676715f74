/*
 * Logs in a registered email account and opens phone binding from the user center. It picks Japan
 * from the country popup, requests a code, and checks that a wrong code is refused while the right
 * one binds the number. Afterwards a reopened user center shows the number, and the bind button is
 * invisible.
 */
package com.app.login_ky.ui.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.commom_ky.utils.ResourceUtils;
import com.app.login_ky.ui.dialog.KyHintActivityDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Sdk;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {

    @Test
    public void bindsThePhoneWithTheChosenCountryAndItsCode() {
        Activity game = Sdk.startGame();
        Sdk.register("bob@example.com", "secret1");
        Sdk.accountLogin("bob@example.com", "secret1");
        Dialog center = Sdk.userCenter();
        // The bind page opens inside the same center dialog, so later taps still go to center.
        Sdk.tap(center, "ky_button_bind_phone");

        Sdk.tap(center, "ky_layout_choose_country");
        Sdk.settle();
        // The country list is a PopupWindow, not a dialog, so it is found through the
        // application's shadow.
        PopupWindow countries = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = countries.getContentView().findViewById(ResourceUtils.getViewId("account_list_recyclerView"));
        // Position 1 is expected to be Japan, labelled "Japan  +81" with two spaces.
        View japan = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Japan  +81", ((TextView) japan.findViewById(ResourceUtils.getViewId("question_type_tv"))).getText().toString());
        // Choosing an entry must close the popup and put its code into the zone field.
        Sdk.click(japan);
        assertFalse(countries.isShowing());
        assertEquals("+81", Sdk.text(center, "ky_text_zone_input"));
        Sdk.type(center, "ky_edit_phone_input", "9012345678");
        assertEquals(game.getString(ResourceUtils.getStringId("ky_get_code_success")), Sdk.tapForToast(center, "ky_button_send_code"));

        // a wrong code binds nothing
        String code = Sdk.mailbox("9012345678");
        // Types a code sure to differ from the real one: "000001" if the real code is "000000",
        // otherwise "000000".
        Sdk.type(center, "ky_edit_code_input", code.equals("000000") ? "000001" : "000000");
        assertEquals("Wrong verification code", Sdk.tapForToast(center, "ky_button_confirm"));
        // A refused code must leave the binding page open for a retry.
        assertTrue(center.isShowing());

        Sdk.type(center, "ky_edit_code_input", code);
        Sdk.tap(center, "ky_button_confirm");
        Sdk.until(() -> Sdk.dialog(KyHintActivityDialog.class) != null);
        assertEquals(game.getString(ResourceUtils.getStringId("ky_upgrade_bind_phone_success")),
                Sdk.text(Sdk.dialog(KyHintActivityDialog.class), "ky_text_content"));
        // Success replaces the center with a hint dialog.
        assertFalse(center.isShowing());

        // A new user center, so the number shown is read after the binding.
        Dialog again = Sdk.userCenter();
        assertEquals("9012345678", Sdk.text(again, "ky_text_bind_phone"));
        // The button is hidden as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, again.findViewById(ResourceUtils.getViewId("ky_button_bind_phone")).getVisibility());
    }
}
