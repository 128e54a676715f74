package com.app.commom_ky.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.LinkedList;

/**
 * Keeps the live activities of the app, the last resumed one on top, and counts the started ones
 * to tell whether the app is in the foreground. Only the first init registers the callbacks.
 */
public class ActivityStack {
    private static Application sApp;
    private static final LinkedList<Activity> sActivities = new LinkedList<>();
    private static int sStartedCount;

    public static void init(Application application) {
        if (sApp != null) {
            return;
        }
        sApp = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                sActivities.remove(activity);
                sActivities.addLast(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                sStartedCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                sActivities.remove(activity);
                sActivities.addLast(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                sStartedCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                sActivities.remove(activity);
            }
        });
    }

    public static Application getApp() {
        return sApp;
    }

    /**
     * Null when no activity is alive.
     */
    public static Activity getTopActivity() {
        return sActivities.isEmpty() ? null : sActivities.getLast();
    }

    public static boolean isAppForeground() {
        return sStartedCount > 0;
    }
}
