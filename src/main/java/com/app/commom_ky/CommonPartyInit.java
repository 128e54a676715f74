/*
 * Sets up the SDK once at app start. It stores the application context in a static field, then
 * starts activity tracking, the HTTP client, AppsFlyer with a key read from manifest metadata,
 * SDKDanaClient and the country data. Last, it hands the callback to SDKSetInit, which requests
 * the SDK configuration after all these helpers have been set up.
 */
package com.app.commom_ky;

import android.app.Application;
import android.content.Context;

import com.app.commom_ky.dana.SDKDanaClient;
import com.app.commom_ky.http.OkHttpInit;
import com.app.commom_ky.http.contract.HttpContract;
import com.app.commom_ky.inter.OnSDKConfigCallback;
import com.app.commom_ky.utils.ActivityStack;
import com.app.commom_ky.utils.MetaUtils;
import com.appsflyer.AppsFlyerLib;

public class CommonPartyInit {

    public static Context mContext;
    private static final String SWITCK_URL = "SWITCK_URL";
    public static boolean isLoginSuccess;

    public static void init(Application application) {
        // Delegates with a null callback; the configuration request is still started.
        init(application, null);
    }

    public static void init(Application application, OnSDKConfigCallback callback) {
        mContext = application.getApplicationContext();
        ActivityStack.init(application);
        OkHttpInit.init(application);
        String key = MetaUtils.AppsFlyerKey(application);
        AppsFlyerLib.getInstance().init(key, null, application);
        AppsFlyerLib.getInstance().start(application);
        // AppsFlyer debug logging is on only when a TEST_TYPE meta-data entry resolves to a
        // non-null value, whatever that value is.
        if (MetaUtils.getMetaValue(application, "TEST_TYPE") != null) {
            AppsFlyerLib.getInstance().setDebugLog(true);
        } else {
            AppsFlyerLib.getInstance().setDebugLog(false);
        }
        SDKDanaClient.init(application);
        HttpContract.getInstance().initCountry(application);
        initStart(application, callback);
    }



    private static void initStart(Application application, OnSDKConfigCallback callback) {
        // A new SDKSetInit is built on each call, and no separate pay callback is passed.
        SDKSetInit contract = new SDKSetInit();
        contract.initSDKConfig(application, callback, null);

    }

}
