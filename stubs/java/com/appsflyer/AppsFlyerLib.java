/*
 * Stand-in for the AppsFlyer SDK (com.appsflyer.AppsFlyerLib): keeps the dev key, the customer
 * user id and the logged events, in order, so that a run or a test can read them; the debug log
 * prints each event.
 */
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AppsFlyerLib {

    public static final List<Pair<String, Map<String, Object>>> EVENTS = new ArrayList<Pair<String, Map<String, Object>>>();

    private static AppsFlyerLib instance;

    private String devKey;
    private String customerUserId;
    private boolean started;
    private boolean debugLog;

    public static synchronized AppsFlyerLib getInstance() {
        if (instance == null) {
            instance = new AppsFlyerLib();
        }
        return instance;
    }

    /**
     * Keeps only the dev key and ignores the listener and the context, whereas AppsFlyer sets up
     * its tracking here.
     */
    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        return this;
    }

    public void start(Context context) {
        started = true;
    }

    public void setDebugLog(boolean debugLog) {
        this.debugLog = debugLog;
    }

    public void setCustomerUserId(String customerUserId) {
        this.customerUserId = customerUserId;
    }

    /**
     * Only appends a copy of the values to EVENTS; nothing is sent to AppsFlyer's servers, as the
     * real SDK would do.
     */
    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        EVENTS.add(new Pair<String, Map<String, Object>>(eventName, new HashMap<String, Object>(eventValues)));
        if (debugLog) {
            Log.d("AppsFlyer", eventName + " " + eventValues);
        }
    }

    public String getAppsFlyerUID(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("appsflyer", Context.MODE_PRIVATE);
        String uid = preferences.getString("uid", null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + Math.abs(new Random().nextLong());
            preferences.edit().putString("uid", uid).apply();
        }
        return uid;
    }

    public String getDevKey() {
        return devKey;
    }

    public String getCustomerUserId() {
        return customerUserId;
    }

    public boolean isStarted() {
        return started;
    }
}
