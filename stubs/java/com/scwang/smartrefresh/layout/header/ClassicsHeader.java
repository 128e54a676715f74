/*
 * Stand-in for SmartRefreshLayout's ClassicsHeader (com.scwang.smartrefresh.layout.header): a line
 * of text; the static texts are read by every header made afterwards.
 */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class ClassicsHeader extends TextView implements RefreshHeader {

    public static String REFRESH_HEADER_PULLING = "Pull down to refresh";
    public static String REFRESH_HEADER_REFRESHING = "Refreshing...";
    public static String REFRESH_HEADER_LOADING = "Loading...";
    /**
     * This stub has no pulling, so this text never shows, while the library's header shows it once
     * a pull passes the trigger.
     */
    public static String REFRESH_HEADER_RELEASE = "Release to refresh";
    public static String REFRESH_HEADER_FINISH = "Refresh complete";
    public static String REFRESH_HEADER_FAILED = "Refresh failed";

    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText(REFRESH_HEADER_PULLING);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStart() {
        setText(REFRESH_HEADER_REFRESHING);
    }

    @Override
    public void onFinish(boolean success) {
        setText(success ? REFRESH_HEADER_FINISH : REFRESH_HEADER_FAILED);
    }
}
