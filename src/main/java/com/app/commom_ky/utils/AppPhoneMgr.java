/*
 * Answers questions about the running app and device: its version name and code, package name,
 * wlan0 MAC, first non-loopback IPv4 address and screen size in pixels, all through one lazily
 * created shared instance. The two version getters share getPackageInfo and fall back to "" or 0
 * when the package lookup fails. The network getters catch every exception and return "", so those
 * failures show up as empty values rather than as exceptions.
 */
package com.app.commom_ky.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class AppPhoneMgr {
    private static AppPhoneMgr instance;

    private AppPhoneMgr() {
    }

    /**
     * Synchronized so that two threads calling this for the first time at once cannot each create
     * an instance.
     */
    public static synchronized AppPhoneMgr getInstance() {
        if (instance == null) {
            instance = new AppPhoneMgr();
        }
        return instance;
    }

    public String getAppVerName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * The hardware address of wlan0, as "aa:bb:cc:dd:ee:ff"; "" when the device has none.
     */
    public String getMacAddress(Context context) {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac == null) {
                return "";
            }
            StringBuilder builder = new StringBuilder();
            for (byte b : mac) {
                // The separator goes only between bytes, so six bytes give five colons.
                if (builder.length() > 0) {
                    builder.append(':');
                }
                // %02x keeps the leading zero, and a negative byte is formatted as its unsigned
                // value, so -1 prints as ff.
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The first IPv4 address that is not a loopback address; "" when there is none.
     */
    public String getIP(Context context) {
        try {
            // Interfaces and addresses are walked in the order the platform lists them. The first
            // match wins, so with both Wi-Fi and mobile up, that order decides which address comes
            // back.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public int getPhoneHeight(Context context) {
        // Read from the display metrics at call time, so height and width swap when the device
        // rotates.
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public int getPhoneWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    private PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 asks for the basic package info only, which is enough for versionName and
            // versionCode.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
