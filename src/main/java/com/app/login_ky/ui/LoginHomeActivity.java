/*
 * Shows a dialog whose first screen is chosen by the launch code given at construction. onCreate
 * inflates a container layout and loads the login, account-binding or feedback fragment into it.
 * Any code the switch does not list, such as KY_START_AUTH_NAME_CODE, leaves the container empty.
 */
package com.app.login_ky.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.app.commom_ky.base.BaseDialog;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.login_ky.ui.custom.SubmitFeedBackFragment;
import com.app.login_ky.ui.login.LoginUpgradeFragment;

public class LoginHomeActivity extends BaseDialog {
    /** 登录模块 */
    public static final int KY_START_LOGIN_CODE = 10001;
    /** 实名认证 */
    public static final int KY_START_AUTH_NAME_CODE = 10004;
    /** 账号注册 */
    public static final int KY_START_ACCOUNT_UPGRADE_CODE = 10008;
    /** 客服系统 */
    public static final int KY_START_CUSTOM_HOME_CODE = 10009;
    /** 账号注册 */
    public static final String KY_ACCOUNT_REGISTER = "com.ky.account.register";

    LinearLayout layout;
    /**
     * Read only in onCreate, so it decides the screen once, when the dialog is first created.
     */
    int launchCode;

    public LoginHomeActivity(Activity context, int launchCode) {
        super(context);
        this.launchCode =  launchCode;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout and container are looked up by resource name through ResourceUtils, so those
        // names must exist in the host's resources.
        setContentView(ResourceUtils.getLayoutId("ky_login_home_activity"));
        layout = findViewById(ResourceUtils.getViewId("fl_container"));
        // For example, KY_START_ACCOUNT_UPGRADE_CODE (10008) loads LoginUpgradeFragment with
        // KY_TYPE_BIND, and KY_START_LOGIN_CODE (10001) loads it with KY_TYPE_LOGIN.
        switch (launchCode){
            case KY_START_LOGIN_CODE :
                loadRootHolder(layout, LoginUpgradeFragment.newInstance(this,LoginUpgradeFragment.KY_TYPE_LOGIN));
                break;
            case  KY_START_ACCOUNT_UPGRADE_CODE :
                loadRootHolder(layout, LoginUpgradeFragment.newInstance(this,LoginUpgradeFragment.KY_TYPE_BIND));
                break;
            case  KY_START_CUSTOM_HOME_CODE:
                loadRootHolder(layout, SubmitFeedBackFragment.newInstance(this));
                break;
        }

    }

    @Override
    public void onDismissDialog() {
        super.onDismissDialog();
    }
}
