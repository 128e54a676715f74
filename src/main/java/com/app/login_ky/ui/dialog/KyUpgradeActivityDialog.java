/*
 * Dialog offering an account upgrade. Confirm opens LoginHomeActivity with the account-upgrade
 * start code and then closes, cancel only closes, and the back key is consumed so it cannot close
 * the dialog.
 */
package com.app.login_ky.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.app.commom_ky.utils.DisplayUtil;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.login_ky.ui.LoginHomeActivity;

public class KyUpgradeActivityDialog extends Dialog implements DialogInterface.OnDismissListener {

    Activity context;

    public KyUpgradeActivityDialog(Activity context) {
        super(context, ResourceUtils.getStyleId("dialog"));
        this.context = context;
        this.setOnDismissListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId("ky_activity_dialog_upgrade"));
        initView();
    }

    @Override
    public void show() {
        super.show();
        // Window attributes are changed after super.show() so they apply to the shown window. The
        // window is centered at 320 by 206 dp in pixels.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.CENTER;
        attributes.width = DisplayUtil.dip2px(context, 320);
        attributes.height = DisplayUtil.dip2px(context, 206);
        getWindow().setAttributes(attributes);
    }


    private void initView() {
        Button cancelButton = findViewById(ResourceUtils.getViewId("ky_button_cancel"));
        Button confirmButton = findViewById(ResourceUtils.getViewId("ky_button_confirm"));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login screen is shown first and this dialog dismissed second, the reverse of
                // the citation dialog's dismiss-then-callback order.
                new LoginHomeActivity(context, LoginHomeActivity.KY_START_ACCOUNT_UPGRADE_CODE).show();
                dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel just closes the dialog; no upgrade screen is opened and nothing is
                // reported.
                dismiss();
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Consuming back on key-up without calling super keeps Dialog's own back handling from
        // closing the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }
}
