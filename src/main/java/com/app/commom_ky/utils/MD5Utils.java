package com.app.commom_ky.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class MD5Utils {

    /**
     * Lower-case hex MD5 of the UTF-8 text, e.g. "" gives d41d8cd98f00b204e9800998ecf8427e.
     */
    public static String MD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The sign of the order params: the same as SignUtils.getSignParams.
     */
    public static String getPaySignInfo(Map<String, String> params) {
        return SignUtils.getSignParams(params);
    }
}
