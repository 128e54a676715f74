package com.app.commom_ky.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class HolderHelper {
    private static HolderHelper instance;

    private HolderHelper() {
    }

    public static synchronized HolderHelper getInstance() {
        if (instance == null) {
            instance = new HolderHelper();
        }
        return instance;
    }

    /**
     * Inflated without a parent, so the root's own layout size is dropped. The caller adds the view
     * to its container, with explicit layout params where the page needs a fixed size.
     */
    public View fillViewToDialog(Context context, int layoutResId) {
        return LayoutInflater.from(context).inflate(layoutResId, null);
    }
}
