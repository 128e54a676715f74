/*
 * Base for Fragmentation SupportFragment screens that also implement BaseView. It inflates the
 * subclass layout, keeps the root view and context, and calls initView once the view exists. Its
 * loading dialog and toasts do nothing when no context or live activity is available.
 */
package com.app.commom_ky.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.commom_ky.base.mvp.BaseView;
import com.app.commom_ky.utils.ToastUtils;
import com.app.commom_ky.view.LoadingDailog;

import me.yokeyword.fragmentation.SupportFragment;

public abstract class BaseFragment extends SupportFragment implements BaseView {

    private LoadingDailog mLoadingDialog;
    private View mContentView;
    private Context mContext;

    public BaseFragment() {
    }

    public abstract int getLayoutResId();

    public abstract void initView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(getLayoutResId(), container, false);
        // The context is captured only at view creation, so toasts stay silent before then because
        // mContext is still null.
        mContext = getContext();
        return mContentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    public View getContentView() {
        return mContentView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public Context getMContext() {
        return mContext;
    }

    /**
     * 显示加载弹框
     */
    @Override
    public void showLoadingView() {
        // Nothing is shown when the fragment has no activity or the activity is finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDailog.Builder(getActivity())
                    .setShowMessage(false)
                    .setCancelable(true)
                    .create();
            mLoadingDialog.show();
        } else {
            mLoadingDialog.show();
        }
    }

    /**
     * 隐藏加载弹框
     */
    @Override
    public void dismissLoadView() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            // Clearing the reference makes the next showLoadingView build a fresh dialog.
            mLoadingDialog = null;
        }
    }

    /**
     * 加载数据失败时提示信息
     */
    @Override
    public void loadDataFail(String msg) {
        showToast(msg);
    }

    public void showToast(int resId) {
        if (this.getMContext() != null) {
            ToastUtils.showShortToast(this.getMContext(), this.getString(resId));
        }
    }

    @Override
    public void showToast(String message) {
        if (this.getMContext() != null) {
            ToastUtils.showShortToast(this.getMContext(), message);
        }
    }


    /**
     * Finishes the host activity only while the fragment is attached to one.
     */
    public void onActivityFinish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

}
