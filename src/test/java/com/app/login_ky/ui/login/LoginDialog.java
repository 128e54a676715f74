package com.app.login_ky.ui.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.commom_ky.entity.config.SDKConfigBean;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.commom_ky.utils.config.SDKSetUtils;

import org.cocos2dx.lua.SDKManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import testsupport.Sdk;

/** A dialog of the SDK as a player drives it: typing into its fields and tapping its views. */
public final class LoginDialog {
    public final Dialog dialog;

    public LoginDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    /** The login dialog as the game asks for it: Lua LOGIN. */
    public static LoginDialog open() {
        SDKManager.messageByLua(1, "{\"type\":1}");
        Sdk.settle();
        return latest();
    }

    public static LoginDialog latest() {
        return new LoginDialog(ShadowDialog.getLatestDialog());
    }

    /** Whether the page on top holds the view. */
    public boolean shows(String name) {
        return dialog.findViewById(ResourceUtils.getViewId(name)) != null;
    }

    public <T extends View> T view(String name) {
        T view = dialog.findViewById(ResourceUtils.getViewId(name));
        if (view == null) {
            throw new AssertionError("no view " + name + " on this page");
        }
        return view;
    }

    public LoginDialog type(String field, String text) {
        this.<TextView>view(field).setText(text);
        return this;
    }

    /** Taps the view past the double-click guard's 500 ms. */
    public LoginDialog tap(String name) {
        return tap(view(name));
    }

    public LoginDialog tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return this;
    }

    /** Taps a login way of the list (account, citation, facebook, ...). */
    public LoginDialog tapWay(String type) {
        List<SDKConfigBean.SupportLoginBean> ways = SDKSetUtils.getSupportLoginType();
        int position = 0;
        while (!ways.get(position).getType().equals(type)) {
            position++;
        }
        RecyclerView list = view("ky_recyclerView_login_way");
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return tap(list.findViewHolderForAdapterPosition(position).itemView.findViewById(ResourceUtils.getViewId("login_way_img_icon")));
    }
}
