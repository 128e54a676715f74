/*
 * Confirmation dialog shown before a citation password is created. Confirm closes it and then
 * calls the supplied ComfirmCitationCallBack, cancel only closes it, and the back key cannot close
 * it.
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
import com.app.login_ky.callback.ComfirmCitationCallBack;

public class CitationLoginActivityDialog extends Dialog implements DialogInterface.OnDismissListener {

    Activity context;
    ComfirmCitationCallBack callBack;

    public CitationLoginActivityDialog(Activity context, ComfirmCitationCallBack callBack) {
        super(context, ResourceUtils.getStyleId("dialog"));
        this.callBack = callBack;
        this.context = context;
        this.setOnDismissListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId("ky_activity_dialog_citation_comfirm"));
        initView();
    }

    @Override
    public void show() {
        // Centering and size are applied after super.show(), once the window is up. The size is
        // fixed at 320 by 206 dp, converted to pixels for the context's screen.
        super.show();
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
                // The dialog is dismissed before the callback runs, so comfirm() executes with
                // this dialog already closing.
                dismiss();
                callBack.comfirm();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returning true for back without calling super keeps Dialog's default back handling from
        // running, so only the two buttons close the dialog. Every other key returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }
}
