/*
 * View callback that receives the seven account-binding entries and the auth token after the
 * module list loads.
 */
package com.app.login_ky.ui.user.view;

import com.app.commom_ky.base.mvp.BaseView;
import com.app.commom_ky.entity.user.UserModuleBean;

public interface UserConfigView extends BaseView {
    /**
     * A binding argument is null when the list had no entry of that type; authToken is read from
     * the same response.
     */
    void doneUserCenterList(UserModuleBean.FbUserModulesBean bind_email, UserModuleBean.FbUserModulesBean bind_mobile,
                            UserModuleBean.FbUserModulesBean bind_google, UserModuleBean.FbUserModulesBean bind_facebook,
                            UserModuleBean.FbUserModulesBean bind_naver,UserModuleBean.FbUserModulesBean bind_line,
                            UserModuleBean.FbUserModulesBean bind_twitter, String authToken);
}
