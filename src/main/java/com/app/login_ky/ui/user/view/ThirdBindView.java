package com.app.login_ky.ui.user.view;

import com.app.commom_ky.base.mvp.BaseView;

public interface ThirdBindView extends BaseView {

    /**
     * @param channel 6 google, 7 facebook, 9 naver, 10 line, 11 twitter
     */
    void onThirdBindSuccess(int channel);
}
