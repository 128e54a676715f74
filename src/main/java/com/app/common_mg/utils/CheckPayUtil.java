package com.app.common_mg.utils;

import android.text.TextUtils;

import com.app.common_mg.bean.KyPayInfo;
import com.app.common_mg.inters.KyPayCallback;

/**
 * Checks the fields an order cannot be placed without. The first empty one is reported with
 * 20006 through the callback.
 */
public class CheckPayUtil {

    public static boolean checkPayInfo(KyPayInfo payInfo, KyPayCallback callback) {
        String[][] required = {
                {"product_id", payInfo.product_id},
                {"pay_id", payInfo.pay_id},
                {"pay_amount", payInfo.pay_amount},
                {"role_id", payInfo.role_id},
                {"server_id", payInfo.server_id},
                {"app_order_id", payInfo.app_order_id}
        };
        for (String[] field : required) {
            if (TextUtils.isEmpty(field[1])) {
                if (callback != null) {
                    callback.onPayFailure("20006", field[0] + " is empty");
                }
                return false;
            }
        }
        return true;
    }
}
