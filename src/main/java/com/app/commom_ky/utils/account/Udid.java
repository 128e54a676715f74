package com.app.commom_ky.utils.account;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

public class Udid {

    public static String getAndriodId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * A new random id each call (32 hex digits); the caller keeps the first one it gets.
     */
    public static String getNewUniqueId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
