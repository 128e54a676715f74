package com.app.commom_ky.base.mvp;

public interface BaseView {

    void showLoadingView();

    void dismissLoadView();

    void loadDataFail(String msg);

    void showToast(String msg);

    /**
     * resId is a string resource id, as ResourceUtils.getStringId returns it.
     */
    void showToast(int resId);
}
