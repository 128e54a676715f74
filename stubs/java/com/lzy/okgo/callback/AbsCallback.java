/*
 * Stand-in for OkGo's AbsCallback (com.lzy.okgo.callback.AbsCallback): subclasses convert the
 * response and handle success; an error is printed unless overridden.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class AbsCallback<T> implements Callback<T> {

    @Override
    public void onError(Response<T> response) {
        if (response.getException() != null) {
            response.getException().printStackTrace();
        }
    }

    @Override
    public void onFinish() {
    }
}
