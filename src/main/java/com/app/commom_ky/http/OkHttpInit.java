package com.app.commom_ky.http;

import android.app.Application;
import android.text.TextUtils;

import com.app.commom_ky.http.contract.HttpContract;
import com.lzy.okgo.OkGo;

public class OkHttpInit {

    /**
     * A non-empty system property "sdk.server" (e.g. http://127.0.0.1:8080) replaces the API host.
     */
    public static void init(Application app) {
        OkGo.getInstance().init(app);
        String server = System.getProperty("sdk.server");
        if (!TextUtils.isEmpty(server)) {
            HttpContract.getInstance().setBASE_URL(server);
        }
    }
}
