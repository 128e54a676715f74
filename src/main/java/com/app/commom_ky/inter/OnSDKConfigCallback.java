package com.app.commom_ky.inter;

public interface OnSDKConfigCallback {

    void onConfigSuccess();

    /**
     * errorCode is -1 for missing or bad config data and -2 when the request failed.
     */
    void onConfigFail(int errorCode);
}
