/*
 * Turns activity resume and pause callbacks into app-wide foreground and background events. A
 * pause posts a delayed check on the main looper, and a resume removes it. A resume also marks the
 * app foreground, telling listeners only when it had been marked background. init registers one
 * shared instance with the Application; later calls return that instance without registering it
 * again. Listeners sit in a copy-on-write list, so adding one during a notification does not
 * disturb the loop in progress.
 */
package com.app.common_mg.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells when the app goes to the background and comes back. Going to the background is only
 * reported when no activity resumes within CHECK_DELAY after a pause, so moving between two
 * activities does not count.
 */
public class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Milliseconds, as Handler.postDelayed takes them.
     */
    private static final long CHECK_DELAY = 500;

    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }

    private static ForegroundCallbacks instance;

    // Registered while the game is on screen, as SolmeRaSdk starts its stay clock then.
    private boolean foreground = true;
    private boolean paused = false;
    /**
     * The handler posts on the main looper, the thread the lifecycle callbacks also run on, so the
     * flags are only touched from one thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Only the latest check is held: each pause removes the pending one before posting a new one,
     * so at most one check waits at a time.
     */
    private Runnable check;

    public static ForegroundCallbacks init(Application application) {
        if (instance == null) {
            instance = new ForegroundCallbacks();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        paused = false;
        // Read before foreground is set; otherwise the return from background could never be seen.
        // Example: the check fired and set foreground false, so the next resume gives
        // wasBackground true and one onBecameForeground per listener.
        boolean wasBackground = !foreground;
        foreground = true;
        if (check != null) {
            handler.removeCallbacks(check);
        }
        if (wasBackground) {
            for (Listener listener : listeners) {
                listener.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;
        if (check != null) {
            handler.removeCallbacks(check);
        }
        // When the check runs it needs foreground still true, so a second pause while already in
        // background reports nothing again. Example: A pauses, B resumes 200 ms later and removes
        // the check, so no background event is sent.
        handler.postDelayed(check = new Runnable() {
            @Override
            public void run() {
                if (foreground && paused) {
                    foreground = false;
                    for (Listener listener : listeners) {
                        listener.onBecameBackground();
                    }
                }
            }
        }, CHECK_DELAY);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
