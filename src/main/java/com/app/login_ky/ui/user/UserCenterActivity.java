/*
 * Shows the user-center screen as a dialog: onCreate sets the dialog layout, then loads a
 * UserCenterFragment into its fl_container view.
 */
package com.app.login_ky.ui.user;

import android.app.Activity;
import android.os.Bundle;

import com.app.commom_ky.base.BaseDialog;
import com.app.commom_ky.utils.ResourceUtils;

public class UserCenterActivity extends BaseDialog {
    public UserCenterActivity(Activity mContext) {
        super(mContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId("ky_activity_user_center"));
        // The fragment gets this dialog as its ISupportDialog, which it uses to open sub-pages and
        // to dismiss the dialog.
        loadRootHolder(findViewById(ResourceUtils.getViewId("fl_container")), UserCenterFragment.newInstance(this));
    }

    @Override
    public void onDismissDialog() {
        super.onDismissDialog();
    }
}
