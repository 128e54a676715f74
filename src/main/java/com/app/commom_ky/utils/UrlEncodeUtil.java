/*
 * Percent-encodes text, such as a query value, in UTF-8.
 */
package com.app.commom_ky.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlEncodeUtil {

    /**
     * application/x-www-form-urlencoded in UTF-8: "a=1&b=2" gives "a%3D1%26b%3D2".
     */
    public static String encode(String text) {
        try {
            // Spaces become "+", not "%20". UTF-8 is a required charset, so the catch is not
            // reached.
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
