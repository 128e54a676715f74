package com.app.commom_ky.utils;

public class DeviceInfo {

    /**
     * Google advertising id, filled by AdvertisingThread; "" until then.
     */
    public static String GAID = "";
}
