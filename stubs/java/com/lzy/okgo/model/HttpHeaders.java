/*
 * Stand-in for OkGo's HttpHeaders (com.lzy.okgo.model.HttpHeaders): header names and values in
 * the order they were put.
 */
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

public class HttpHeaders {

    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<String, String>();

    public void put(String key, String value) {
        headersMap.put(key, value);
    }
}
