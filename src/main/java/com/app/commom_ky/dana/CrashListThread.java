package com.app.commom_ky.dana;

import android.text.TextUtils;

import com.app.commom_ky.CommonPartyInit;
import com.app.commom_ky.utils.FileUtil;

import java.io.File;

/**
 * Sends the crash logs that CrashHandler saved, one file per crash under the cache dir's "crash"
 * folder. Each file is deleted once its text has been handed to SDKDanaClient.
 */
public class CrashListThread extends Thread {

    @Override
    public void run() {
        File[] files = new File(FileUtil.getCacheDir(CommonPartyInit.mContext), "crash").listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            try {
                SDKDanaClient.sendCrashData(TextUtils.join("\n", FileUtil.readLine(file.getPath(), "UTF-8")));
                FileUtil.deleteFile(file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
