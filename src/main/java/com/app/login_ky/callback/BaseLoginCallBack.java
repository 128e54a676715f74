/*
 * Callbacks a host receives on login success, account change, and failure with a code and message.
 */
package com.app.login_ky.callback;

public interface BaseLoginCallBack {
 void onLoginSuccess();

 void onLoginChange();

 void onLoginFailure(int code, String message);
}
