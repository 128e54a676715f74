/*
 * View callback that receives the chosen login type as a string.
 */
package com.app.login_ky.ui.login.view;

import com.app.commom_ky.base.mvp.BaseView;

public interface LoginWayView extends BaseView {

    /**
     * 选择的登录方式
     */
    void toLoginType(String loginType);
}
