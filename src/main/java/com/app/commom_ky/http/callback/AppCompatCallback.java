/*
 * OkGo callback that turns the whole response body into one clazz object with Gson; subclasses
 * handle the result.
 */
package com.app.commom_ky.http.callback;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;

/**
 * Parses the whole body into the given class.
 */
public abstract class AppCompatCallback<T> extends AbsCallback<T> {

    private final Class<T> clazz;

    public AppCompatCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        // string() reads and closes the body, so a response body can be read only once.
        return new Gson().fromJson(response.body().string(), clazz);
    }
}
