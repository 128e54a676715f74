/*
 * Each named getter reads one fixed meta-data key through getString, which turns a missing key
 * into "", while getMetaValue gives the raw result, null included. Every call looks up the
 * application info again; nothing is cached.
 */
package com.app.commom_ky.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reads the application's meta-data from the manifest. Numbers are returned as their text.
 */
public class MetaUtils {

    public static String AppsFlyerKey(Context context) {
        return getString(context, "AF_DEV_KEY");
    }

    public static String getAppChannel(Context context) {
        return getString(context, "APP_CHANNEL");
    }

    public static String getAppID(Context context) {
        return getString(context, "APP_ID");
    }

    public static String getQdCode(Context context) {
        return getString(context, "QD_CODE");
    }

    public static String getGoogleServerClientId(Context context) {
        // This key is lower-case, unlike the others; the manifest entry must match it exactly.
        return getString(context, "server_client_id");
    }

    public static String getNvClientId(Context context) {
        return getString(context, "OAUTH_CLIENT_ID");
    }

    public static String getNvSecret(Context context) {
        return getString(context, "OAUTH_CLIENT_SECRET");
    }

    public static String getNvName(Context context) {
        return getString(context, "OAUTH_CLIENT_NAME");
    }

    public static String getLineChannelId(Context context) {
        return getString(context, "LINE_CHANNEL_ID");
    }

    /**
     * Gives null when the key is not in the manifest.
     */
    public static String getMetaValue(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data at all. String.valueOf
            // turns a number entered as 12345 into "12345" and a boolean into "true".
            if (info.metaData != null && info.metaData.get(key) != null) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Reached only if the lookup of the app's own package fails; the method then returns
            // null, the same as for a missing key.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A missing key reads as "".
     */
    private static String getString(Context context, String key) {
        String value = getMetaValue(context, key);
        return value == null ? "" : value;
    }
}
