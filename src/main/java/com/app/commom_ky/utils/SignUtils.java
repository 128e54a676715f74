package com.app.commom_ky.utils;

import java.util.Map;
import java.util.TreeMap;

public class SignUtils {

    public static String MD5(String text) {
        return MD5Utils.MD5(text);
    }

    /**
     * MD5 of the params sorted by key and joined as key=value with "&". A null value counts as "".
     * For {b=2, a=1} that is MD5("a=1&b=2").
     */
    public static String getSignParams(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        return MD5(builder.toString());
    }
}
