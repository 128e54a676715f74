/*
 * Gives layouts held inside an ISupportDialog the same loading dialog and toast behaviour as
 * BaseFragment. It uses the mContext inherited from SupportLayoutHolder as the host.
 */
package com.app.commom_ky.base;

import com.app.commom_ky.base.mvp.BaseView;
import com.app.commom_ky.holder.ISupportDialog;
import com.app.commom_ky.holder.SupportLayoutHolder;
import com.app.commom_ky.utils.ToastUtils;
import com.app.commom_ky.view.LoadingDailog;

public abstract class SupportBaseFragment extends SupportLayoutHolder implements BaseView {
    private LoadingDailog mLoadingDialog;

    public SupportBaseFragment(ISupportDialog dialog) {
        super(dialog);
    }

    /**
     * 加载数据失败时提示信息
     */
    @Override
    public void loadDataFail(String msg) {
        this.showToast(msg);
    }

    @Override
    public void showLoadingView() {
        // The spinner is skipped when there is no host or the host is finishing.
        if (mContext == null || mContext.isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDailog.Builder(mContext)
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
            // The reference is dropped so a later showLoadingView creates a new dialog.
            mLoadingDialog = null;
        }
    }

    @Override
    public void showToast(int resId) {
        // Toasts are silently skipped while mContext is null.
        if (this.mContext != null) {
            ToastUtils.showShortToast(this.mContext, this.mContext.getString(resId));
        }
    }

    @Override
    public void showToast(String message) {
        if (this.mContext != null) {
            ToastUtils.showShortToast(this.mContext, message);
        }
    }

}
