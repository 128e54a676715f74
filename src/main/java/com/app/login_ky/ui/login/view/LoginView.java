/*
 * MVP view callbacks reporting login failure, or success with a display name and account type.
 */
package com.app.login_ky.ui.login.view;

import com.app.commom_ky.base.mvp.BaseView;

public interface LoginView extends BaseView {


    /**
     * 登录失败
     */
    void loginFail();

    /**
     * 登录成功
     */
    void loginComplete(String showName, String accountType);

}
