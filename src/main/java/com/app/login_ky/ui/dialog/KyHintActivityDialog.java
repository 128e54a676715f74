/*
 * Single-button hint dialog whose title, content and button text come from the caller, and whose
 * button action depends on an integer type. The confirm handler sorts the eight type constants
 * into three actions: opening the login screen, reporting a login result through
 * KyLoginCallBackUtils, or just closing. The back key is swallowed, so the button is the only way
 * out.
 */
package com.app.login_ky.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.app.commom_ky.utils.DisplayUtil;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.login_ky.ui.LoginHomeActivity;
import com.app.login_ky.utils.KyLoginCallBackUtils;

public class KyHintActivityDialog extends Dialog {


    /**
     * Allowed values for the type argument. They decide only the confirm action in initView, not
     * the text shown.
     */
    public static final int TYPE_FIND_PWD = 1;
    public static final int TYPE_UPDATE_PWD = 2;
    public static final int TYPE_BIND_PHONE = 3;
    public static final int TYPE_REGISTER = 4;
    public static final int TYPE_UPGRADE = 5;
    public static final int TYPE_SUBMIT_REQUEST = 6;
    public static final int TYPE_PAY_UPGRADE = 7;
    public static final int TYPE_THIRD_BIND = 8;

    Activity context;
    int type;
    String title;
    String content;
    String buttonText;

    public KyHintActivityDialog(Activity context, int type, String title, String content, String buttonText) {
        super(context, ResourceUtils.getStyleId("dialog"));
        this.context = context;
        this.type = type;
        this.content = content;
        this.buttonText = buttonText;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId("ky_activity_hint"));
        initView();

    }

    private void initView() {
        TextView titleTextView = findViewById(ResourceUtils.getViewId("ky_text_title"));
        TextView contentTextView = findViewById(ResourceUtils.getViewId("ky_text_content"));
        Button confirmButton = findViewById(ResourceUtils.getViewId("ky_button_confirm"));

        titleTextView.setText(title);
        contentTextView.setText(content);
        confirmButton.setText(buttonText);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login screen is shown before this dialog is dismissed. A type outside 1 to 8
                // matches no branch, so the button then does nothing, and with back blocked the
                // dialog stays open.
                if (type == TYPE_FIND_PWD) { //去登录
                    new LoginHomeActivity(context, LoginHomeActivity.KY_START_LOGIN_CODE).show();
                    dismiss();
                } else if (type == TYPE_REGISTER || type == TYPE_UPDATE_PWD || type == TYPE_BIND_PHONE || type == TYPE_UPGRADE) {
                    KyLoginCallBackUtils.onNetLoginResult();
                    dismiss();
                } else if (type == TYPE_THIRD_BIND || type == TYPE_SUBMIT_REQUEST || type == TYPE_PAY_UPGRADE) { //关闭提示
                    dismiss();
                }

            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Uses the same centered 320 by 206 dp window, set after super.show() so it applies to the
        // displayed window.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER;
        attributes.width = DisplayUtil.dip2px(context, 320);
        attributes.height = DisplayUtil.dip2px(context, 206);
        getWindow().setAttributes(attributes);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Consuming back on key-up without calling super stops Dialog's own back handling, so back
        // never dismisses this hint.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }
}
