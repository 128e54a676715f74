/*
 * Forwards login success and failure to the callback held in Delegate.mLoginCallBack, and does
 * nothing when that callback is null.
 */
package com.app.login_ky.utils;

import com.app.login_ky.callback.Delegate;

public class KyLoginCallBackUtils {
     /*
     * 登录成功的回调
     * */
    public static void onNetLoginResult() {
        // Reports success through onLoginSuccess, which repeats the null check.
        if (Delegate.mLoginCallBack != null) {
            onLoginSuccess();
        }
    }

    public static void onLoginSuccess() {
        if (Delegate.mLoginCallBack != null) {
           Delegate.mLoginCallBack.onLoginSuccess();
        }
    }
    /*
     * 登录失败的回调
     * */
    public static void onLoginFailure(int code, String message) {
        if (Delegate.mLoginCallBack != null) {
            Delegate.mLoginCallBack.onLoginFailure(code, message);
        }
    }

}
