/*
 * One shared set of activity classes, matched on the exact runtime class, so a subclass of a
 * registered activity is not matched. Registering a class twice keeps one entry.
 */
package com.app.commom_ky.utils;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

/**
 * Activities on which the float ball is not shown.
 */
public class FloatNoDisplayUtil {
    private static FloatNoDisplayUtil instance;
    private final Set<Class<?>> mNoDisplayActivities = new HashSet<>();

    private FloatNoDisplayUtil() {
    }

    public static synchronized FloatNoDisplayUtil getInstance() {
        if (instance == null) {
            instance = new FloatNoDisplayUtil();
        }
        return instance;
    }

    public void addNoDiaplayActivity(Class<?> activityClass) {
        mNoDisplayActivities.add(activityClass);
    }

    public boolean isNoDisplayActivity(Activity activity) {
        return activity != null && mNoDisplayActivities.contains(activity.getClass());
    }
}
