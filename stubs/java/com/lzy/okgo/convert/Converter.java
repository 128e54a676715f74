/*
 * Stand-in for OkGo's Converter (com.lzy.okgo.convert.Converter): turns the raw OkHttp response
 * into the callback's type, off the main thread.
 */
package com.lzy.okgo.convert;

public interface Converter<T> {

    T convertResponse(okhttp3.Response response) throws Throwable;
}
