package com.app.login_ky.ui.user.view;

import com.app.commom_ky.base.mvp.BaseView;

public interface AccountOperateView extends BaseView {

    /**
     * @param type 1 account upgraded, 2 password set, 4 phone bound, 5 logged out
     */
    void onAccountOperateSuccess(int type);
}
