package com.app.commom_ky.dana;

/**
 * A task whose failure is printed and swallowed, so it never ends the pool thread it runs on.
 */
public abstract class ZZSafeThread implements Runnable {

    @Override
    public void run() {
        try {
            deal();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public abstract void deal();
}
