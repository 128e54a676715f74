package com.app.commom_ky.utils;

import android.os.SystemClock;

/**
 * One clock for every button: a click within 500 ms of the last accepted one, on any button, is a
 * double click.
 */
public class NoDoubleClickUtils {
    private static final long SPACE_TIME = 500;
    private static long lastClickTime = -SPACE_TIME;

    public static synchronized boolean isDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < SPACE_TIME) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
