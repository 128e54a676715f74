package com.app.commom_ky.shared;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.commom_ky.CommonPartyInit;

/**
 * App-level values (config, switches, pay info), kept in their own file apart from the user's.
 * CommonPartyInit.mContext must be set before any call.
 */
public class AppSharedPreferences {

    private static SharedPreferences getSp() {
        return CommonPartyInit.mContext.getSharedPreferences("ky_app_sp", Context.MODE_PRIVATE);
    }

    public static void saveString(String key, String value) {
        getSp().edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String def) {
        return getSp().getString(key, def);
    }

    public static void saveBoolean(String key, boolean value) {
        getSp().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        return getSp().getBoolean(key, def);
    }
}
