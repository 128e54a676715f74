/*
 * Builds analytics events and forwards them to up to three sinks: the in-house data endpoint
 * through DataReport, AppsFlyer, and Firebase Analytics. sendData wraps the caller's parameters in
 * a JSON envelope with user, device and app fields and passes it to DataReport. sendDataFlush
 * chooses the sinks by event name and app channel. It relies on CommonPartyInit.mContext and
 * SDKDanaClient.mFirebaseAnalytics being set before it is called.
 */
package com.app.commom_ky.dana;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.app.commom_ky.CommonPartyInit;
import com.app.commom_ky.entity.user.LoginInfoBean;
import com.app.commom_ky.http.contract.HttpContract;
import com.app.commom_ky.utils.DeviceInfo;
import com.app.commom_ky.utils.MetaUtils;
import com.app.commom_ky.utils.account.Udid;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.commom_ky.utils.config.SDKSetUtils;
import com.appsflyer.AppsFlyerLib;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public abstract class DanaClient {

    public static void sendData(Context context, String eventName, Map<String, Object> params, boolean retry) {
        // A null parameter map or context drops the event with no report.
        if (params == null) return;
        if (context == null) return;
        try {
            LoginInfoBean loginInfo = UserInfoOperateUtil.getLoginUserInfo();
            JSONObject obj = new JSONObject();
            // Without a logged-in user, ouid is an empty string here, whereas sendDataFlush puts
            // -1 into the properties.
            obj.put("ouid", loginInfo == null ? "" : loginInfo.getUser_id());
            obj.put("did", Udid.getAndriodId(context));
            obj.put("project", SDKSetUtils.getAppId());
            obj.put("event", eventName);
            obj.put("timestamp", System.currentTimeMillis());
            obj.put("platform", "android");
            JSONObject propertiesJson = new JSONObject();
            Set<String> keys = params.keySet();
            // Caller keys are copied first, so the fixed fields written after them win on a name
            // clash; for example, a caller's "model" is replaced by Build.MODEL.
            for (String key : keys) {
                propertiesJson.put(key, params.get(key));
            }
            obj.put("platform", "android");
            propertiesJson.put("bundle_name", SDKSetUtils.getAppName());
            propertiesJson.put("bundle_id", SDKSetUtils.getPackageName());
            propertiesJson.put("android_id", Udid.getAndriodId(context));
            propertiesJson.put("advertising_id", DeviceInfo.GAID);
            propertiesJson.put("lang", HttpContract.getInstance().initCountry(context));
            propertiesJson.put("model", Build.MODEL);
            propertiesJson.put("manufacturer", Build.BRAND);
            propertiesJson.put("os_version", Build.VERSION.RELEASE);
            propertiesJson.put("sdk_version", "2.0.0");
            propertiesJson.put("app_version", SDKSetUtils.getAppVersion());
            obj.put("properties", propertiesJson);
            // retry tells DataReport whether to keep the event in its cache file if the send
            // fails.
            DataReport.getInstance().sendData(obj, retry);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Modifies the caller's map in place, adding ouid before any sink sees it.
     */
    public static void sendDataFlush(Context context, String eventName, Map<String, Object> params) {
        // An af_purchase event skips AppsFlyer and the in-house endpoint and can reach only
        // Firebase. Heartbeat events are sent without retry, and every other event with retry.
        if (!"af_purchase".equals(eventName)) {
            if (UserInfoOperateUtil.getLoginUserInfo() != null) {
                params.put("ouid", UserInfoOperateUtil.getLoginUserInfo().getUser_id());
            } else {
                params.put("ouid", "-1");
            }
            AppsFlyerLib.getInstance().logEvent(CommonPartyInit.mContext, eventName, params);
            sendData(context, eventName, params, !TextUtils.equals(eventName, "heartbeat"));
        }
        // Firebase receives events only when the channel meta value is the literal text "null".
        if ("null".equals(MetaUtils.getAppChannel(context))) {
            Bundle bundle = new Bundle();
            Iterator it = params.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Object> element = (Map.Entry<String, Object>) it.next();
                // The "value" entry is parsed as a number, so "9.99" becomes the double 9.99 and a
                // non-numeric text throws NumberFormatException out of this method.
                if (element.getKey().equals("value")) {
                    bundle.putDouble(element.getKey(), Double.valueOf(element.getValue().toString()));
                } else {
                    bundle.putString(element.getKey(), String.valueOf(element.getValue()));
                }
            }
            SDKDanaClient.mFirebaseAnalytics.logEvent(eventName, bundle);
            if (eventName.equals("af_purchase")) {
                // Purchases are logged to Firebase twice with the same bundle: once under their
                // own name and once as ecommerce_purchase.
                SDKDanaClient.mFirebaseAnalytics.logEvent("ecommerce_purchase", bundle);
            }
        }

    }

    /**
     * This overload sends only to the in-house endpoint, using the caller's retry choice.
     */
    public static void sendDataFlush(Context context, String eventName, Map<String, Object> params, boolean retry) {
        sendData(context, eventName, params, retry);
    }
}
