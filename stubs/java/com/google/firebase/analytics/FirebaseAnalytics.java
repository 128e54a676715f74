/*
 * Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics): events are
 * kept, in order, with copies of their parameters, so that a run or a test can read them.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {

    public static final List<Pair<String, Bundle>> EVENTS = new ArrayList<Pair<String, Bundle>>();

    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        EVENTS.add(new Pair<String, Bundle>(name, params == null ? null : new Bundle(params)));
    }
}
