/*
 * Marks in user preferences that the account step was handled and answers the callback with an
 * empty list, without making a request. Failures reported through the base class also end in an
 * empty list, so the callback sees the same result either way.
 */
package com.app.commom_ky.config;

import com.app.commom_ky.base.mvp.BasePresenter;
import com.app.commom_ky.entity.BaseApiResponse;
import com.app.commom_ky.http.contract.HttpInterfaceConfig;
import com.app.commom_ky.inter.OnHttpAccountConfigCallback;
import com.app.commom_ky.shared.UserSharedPreferences;

import java.util.ArrayList;
import java.util.Map;

public class HttpAccountConfigPresenter extends BasePresenter {

    private OnHttpAccountConfigCallback listener;

    public HttpAccountConfigPresenter(OnHttpAccountConfigCallback listener) {
        this.listener = listener;
    }

    public HttpAccountConfigPresenter() {
    }

    @Override
    public void onLoadDataSuccess(HttpInterfaceConfig.HttpHelperTag tag, BaseApiResponse tBaseApiResult) {

    }

    @Override
    public void loadDataFail(HttpInterfaceConfig.HttpHelperTag tag, int code, Map params, String msg) {
        super.loadDataFail(tag, code, params, msg);
        listener.onAccountList(new ArrayList<>());
    }

    public void HttpAccountInit() {
        // The flag is written before the callback runs, so a listener reading it already sees
        // true.
        UserSharedPreferences.saveBoolean("ky_login_user_exist_http", true);
        if (this.listener != null) {//不调用接口 直接调用回调
            this.listener.onAccountList(new ArrayList<>());
        }
    }
}
