/*
 * One-method callback; comfirm takes no arguments and returns nothing.
 */
package com.app.login_ky.callback;

public interface ComfirmCitationCallBack {
    void comfirm();
}
