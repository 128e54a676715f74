package com.app.commom_ky.shared;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.commom_ky.CommonPartyInit;

/**
 * The user's values (token, login, roles, histories), kept apart from the app-level file.
 * CommonPartyInit.mContext must be set before any call.
 */
public class UserSharedPreferences {

    private static SharedPreferences getSp() {
        return CommonPartyInit.mContext.getSharedPreferences("ky_user_sp", Context.MODE_PRIVATE);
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
}
