package com.app.commom_ky.dana;

import com.app.commom_ky.CommonPartyInit;
import com.app.commom_ky.utils.DeviceInfo;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * The advertising id lookup blocks, so it runs on its own thread. On failure GAID keeps its value.
 */
public class AdvertisingThread extends Thread {

    @Override
    public void run() {
        try {
            DeviceInfo.GAID = AdvertisingIdClient.getAdvertisingIdInfo(CommonPartyInit.mContext).getId();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
