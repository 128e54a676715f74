/*
 * Runs a repeating two-minute timer on the main looper; each tick sends a heartbeat and then
 * resends cached analytics events. start clears pending ticks and schedules the first one. Each
 * tick reschedules itself after its work, so ticks continue until this handler's messages are
 * removed.
 */
package com.app.commom_ky.dana;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class HeartPollMgr {
    /**
     * 2 * 60 * 1000 ms = 120000 ms, which is two minutes.
     */
    private final static long mCardiacCycle = 2 * 60 * 1000;
    private static final int MSG_TIMEOUT = 1;
    /**
     * Every handler posts to the main looper, but the ThreadLocal gives each calling thread its
     * own handler, so removeMessages clears only ticks queued through the current thread's
     * handler.
     */
    private static final ThreadLocal<Handler> sPrivateHandler = new ThreadLocal<Handler>() {
        @Override
        protected Handler initialValue() {
            return new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(final Message msg) {
                    if (msg.what == MSG_TIMEOUT) {
                        HeartPollMgr monitor = (HeartPollMgr) msg.obj;
                        if (monitor != null) {
                            monitor.onTimeOut();
                            monitor.loop();
                        }
                    }
                }
            };
        }
    };

    public void start() {
        // Clearing pending ticks first keeps repeated start calls on the same thread from stacking
        // several timers.
        stop();
        loop();
    }

    private void stop() {
        sPrivateHandler.get().removeMessages(MSG_TIMEOUT);
    }

    private void loop() {
        Message msg = sPrivateHandler.get().obtainMessage(MSG_TIMEOUT, this);
        sPrivateHandler.get().sendMessageDelayed(msg, mCardiacCycle);
    }

    private void onTimeOut() {
        SDKDanaClient.sendHeartBeat();
        DataReport.getInstance().checkCacheLog();
    }
}
