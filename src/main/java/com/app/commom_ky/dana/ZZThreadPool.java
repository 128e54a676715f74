package com.app.commom_ky.dana;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background thread for the SDK's file and report work. It is a daemon, so it never keeps
 * the process alive.
 */
public class ZZThreadPool {

    private static final ExecutorService pool = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "ZZThreadPool");
        thread.setDaemon(true);
        return thread;
    });

    public static void execute(Runnable task) {
        pool.execute(task);
    }
}
