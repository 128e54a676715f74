/*
 * Holds an optional view reference and routes server responses to either success or failure
 * handling. The four-argument isViewAttached reports a null response or a non-success code through
 * loadDataFail, then returns whether the response counts as a success. The failure overloads all
 * end in loadDataFail(String), which reaches the view only while one is attached. Subclasses
 * supply onLoadDataSuccess and may override the four-argument loadDataFail to notify their own
 * callbacks.
 */
package com.app.commom_ky.base.mvp;

import android.text.TextUtils;

import com.app.commom_ky.entity.BaseApiResponse;
import com.app.commom_ky.http.contract.HttpInterfaceConfig;

import java.util.Map;

public abstract class BasePresenter<T extends BaseView> implements Presenter<T> {

    /**
     * Null until attachView is called; every view-facing call checks it through isViewAttached().
     */
    private T mMvpView;

    public BasePresenter() {
    }

    public BasePresenter(T v) {
        attachView(v);
    }

    @Override
    public void attachView(T v) {
        mMvpView = v;
    }

    public boolean isViewAttached() {
        return mMvpView != null;
    }

    public T getMvpView() {
        return mMvpView;
    }

    /**
     * Reports failures as a side effect before answering. For example, a response with code 7
     * triggers loadDataFail with code 7 and its message, and the method returns false. A null
     * response is reported as code -2.
     */
    public boolean isViewAttached(BaseApiResponse data, HttpInterfaceConfig.HttpHelperTag tag, Map<String, String> params) {
        if (data != null) {
            if (!(data.getCode() == 0 || data.getCode() == 8 || data.getCode() == 4)) {
                loadDataFail(tag, data.getCode(), params, data.getMsg(), data);
            }
        } else {
            loadDataFail(tag, -2, params, "Server data exception");
        }
        return isViewAttached(data);
    }

    // codes 0, 4 and 8 count as a successful response
    public boolean isViewAttached(BaseApiResponse data) {
        return data != null && (data.getCode() == 0 || data.getCode() == 8 || data.getCode() == 4);
    }

    public abstract void onLoadDataSuccess(HttpInterfaceConfig.HttpHelperTag tag, BaseApiResponse tBaseApiResult);

    public void onLoadDataSuccess(HttpInterfaceConfig.HttpHelperTag tag, BaseApiResponse tBaseApiResult, Map<String, String> params) {
        onLoadDataSuccess(tag, tBaseApiResult);
    }

    /**
     * The config presenters override this method and call super first, so the view message is
     * shown before their callbacks run.
     */
    public void loadDataFail(HttpInterfaceConfig.HttpHelperTag tag, int code, Map<String, String> params, String msg) {
        // For -1 the view first gets a fixed text, then msg or the default text as a second
        // message. For -2 it gets the fixed text alone.
        if (code == -1) {
            loadDataFail("\u7f51\u7edc\u8d70\u4e22\u5566");
        } else if (code == -2) {
            loadDataFail("Server data exception");
            return;
        }
        if (TextUtils.isEmpty(msg)) {
            msg = "Server data exception";
        }
        loadDataFail(msg);
    }

    /**
     * The response object is accepted but not used, so an override of the four-argument form still
     * sees every failure.
     */
    public void loadDataFail(HttpInterfaceConfig.HttpHelperTag tag, int code, Map<String, String> params, String msg, BaseApiResponse result) {
        loadDataFail(tag, code, params, msg);
    }

    /**
     * A null or empty message is replaced by the default text; with no attached view the message
     * is dropped.
     */
    public void loadDataFail(String msg) {
        if (isViewAttached()) {
            if (TextUtils.isEmpty(msg)) {
                msg = "Server data exception";
            }
            getMvpView().loadDataFail(msg);
        }
    }
}
