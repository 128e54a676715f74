/*
 * Holds at most one dialog: a spinner with no text that back can cancel but an outside touch
 * cannot.
 */
package com.app.commom_ky.utils;

import android.app.Activity;

import com.app.commom_ky.view.LoadingDailog;

/**
 * One loading dialog for the whole SDK. A new showLoading replaces the one still shown.
 */
public class LoadingUtils {
    private static LoadingUtils instance;
    private LoadingDailog mLoadingDialog;

    private LoadingUtils() {
    }

    public static synchronized LoadingUtils getInstance() {
        if (instance == null) {
            instance = new LoadingUtils();
        }
        return instance;
    }

    public void showLoading(Activity activity) {
        // Dismissed first so the earlier dialog does not stay on screen with no reference left to
        // it.
        dismissLoading();
        mLoadingDialog = new LoadingDailog.Builder(activity)
                .setShowMessage(false)
                .setCancelable(true)
                .create();
        mLoadingDialog.show();
    }

    public void dismissLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            // Cleared so that a second dismissLoading call does nothing.
            mLoadingDialog = null;
        }
    }
}
