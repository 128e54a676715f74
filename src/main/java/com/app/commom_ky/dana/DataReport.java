/*
 * Posts event JSON to a data endpoint with an app-id header and an MD5 signature, and keeps failed
 * events in a cache file with one event per line. The endpoint comes from the sdk.server system
 * property when it is set, otherwise from the fixed URL. checkCacheLog reads and deletes that file
 * on a pool thread and resends each line with retry on, so events that fail again are appended
 * anew. One lazily built instance is shared, and its monitor coordinates file access between
 * saving and reading.
 */
package com.app.commom_ky.dana;

import android.text.TextUtils;

import com.app.commom_ky.CommonPartyInit;
import com.app.commom_ky.utils.FileUtil;
import com.app.commom_ky.utils.SignUtils;
import com.app.commom_ky.utils.config.SDKSetUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class DataReport {

    private static final String url = "https://mqs.data.example/data";
    private static final String cache_log = "/cache_log";
    private static DataReport instance;

    private DataReport() {
    }

    public static DataReport getInstance() {
        if (instance == null) {
            synchronized (DataReport.class) {
                if (instance == null) {
                    instance = new DataReport();
                }
            }
        }
        return instance;
    }

    public void sendData(JSONObject jsonObject, boolean retry) {
        HttpHeaders header = new HttpHeaders();
        header.put("Sky-Shark-App", SDKSetUtils.getAppId());
        // The signature input is the app id, a colon, then the JSON text; for app id A and body
        // {}, it is the MD5 of "A:{}".
        header.put("Sky-Shark-Sign", SignUtils.MD5(SDKSetUtils.getAppId() + ":" + jsonObject.toString()));
        String server = System.getProperty("sdk.server");
        // When the property holds a server value S, the post goes to S followed by /data.
        PostRequest<String> request = OkGo.<String>post(TextUtils.isEmpty(server) ? url : server + "/data").tag(this);
        request = request.headers(header);
        request = request.upJson(jsonObject);
        request.execute(new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Only failed events sent with retry true are cached; successful sends leave no
                // local trace.
                if (retry) {
                    saveCache(jsonObject.toString());
                }
            }
        });
    }

    /**
     * Synchronized on the instance, so an append never interleaves with the read-and-delete in
     * checkCacheLog. The appended CRLF keeps one event per line for readLine.
     */
    private synchronized void saveCache(String log) {
        log += "\r\n";
        String path = FileUtil.getCacheDir(CommonPartyInit.mContext).getPath() + cache_log;
        FileUtil.write(log, new File(path), true);
    }

    public void checkCacheLog() {
        ZZThreadPool.execute(new ZZSafeThread() {
            @Override
            public void deal() {
                try {
                    String path = FileUtil.getCacheDir(CommonPartyInit.mContext).getPath() + cache_log;
                    List<String> logs;
                    // The file is deleted before resending, so resends that fail again go into a
                    // fresh file instead of being read twice. A line that fails to parse is skipped.
                    synchronized (DataReport.this) {
                        logs = FileUtil.readLine(path, "UTF-8");
                        FileUtil.deleteFile(new File(path));
                    }
                    for (String log : logs) {
                        if (TextUtils.isEmpty(log)) continue;
                        try {
                            JSONObject jsonObject = new JSONObject(log);
                            // Resent with retry true, since only events sent with retry were
                            // written to the cache.
                            sendData(jsonObject, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
