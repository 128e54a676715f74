/*
 * Base Activity for the payment screens. It creates two loading dialogs on first use, one without
 * a message and one with a message, and shows short toasts. Each dismiss method drops its dialog
 * reference, so the next show call builds a new dialog. Dismissing when no dialog exists does
 * nothing.
 */
package com.app.pay_ky.base;

import android.app.Activity;

import com.app.commom_ky.utils.ToastUtils;
import com.app.commom_ky.view.LoadingDailog;
import com.app.commom_ky.view.SendLoadingDailog;

public class PayBaseActivity extends Activity {

    private LoadingDailog mLoadingDialog;
    private SendLoadingDailog mSendLoadingDialog;

    /**
     * Reshows the cached dialog if one exists. After dismissLoadView has cleared the reference, a
     * new cancelable dialog with no message is built.
     */
    public void showLoadingView() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDailog.Builder(this)
                    .setShowMessage(false)
                    .setCancelable(true)
                    .create();
            mLoadingDialog.show();
        } else {
            mLoadingDialog.show();
        }
    }

    public void dismissLoadView() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            // Clearing the reference makes the next showLoadingView build a new dialog instead of
            // reshowing this one.
            mLoadingDialog = null;
        }
    }

    /**
     * Same lazy pattern as showLoadingView, but the dialog is built with its message shown.
     */
    public void showSendLoadingDailog(){
        if (mSendLoadingDialog == null) {
            mSendLoadingDialog = new SendLoadingDailog.Builder(this)
                    .setShowMessage(true)
                    .setCancelable(true)
                    .create();
            mSendLoadingDialog.show();
        } else {
            mSendLoadingDialog.show();
        }
    }


    public void dismissSendLoadingDialog() {
        if (mSendLoadingDialog != null) {
            mSendLoadingDialog.dismiss();
            // Nulling the field lets the next showSendLoadingDailog create a new dialog.
            mSendLoadingDialog = null;
        }
    }

    /**
     * 根据资源ID显示toast提示
     * @param resId 资源ID
     */
    public void showToast(int resId) {
        ToastUtils.showShortToast(this, getString(resId));
    }

    /**
     * 显示toast提示
     * @param msg 显示的文字
     */
    public void showToast(String msg) {
        ToastUtils.showShortToast(this, msg);
    }

}
