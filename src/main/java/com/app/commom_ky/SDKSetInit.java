/*
 * Starts the SDK configuration request: each call wraps the given callback in a fresh
 * SDKConfigPresenter and calls SDKInit on it. The two static flags are shared public state that
 * this class leaves unchanged.
 */
package com.app.commom_ky;

import android.content.Context;

import com.app.commom_ky.config.SDKConfigPresenter;
import com.app.commom_ky.inter.OnSDKConfigCallback;

public class SDKSetInit {

    public static boolean isConfig = false;//是否配置过
    public static boolean isPayConfig = false;//充值是否配置过

    public void initSDKConfig(Context context) {
        initSDKConfig(context, null, null);
    }

    public void initSDKConfig(Context context, OnSDKConfigCallback callback, OnSDKConfigCallback payCallback) {
        SDKConfigPresenter configPresenter = new SDKConfigPresenter(callback);
        configPresenter.SDKInit();
    }
}
