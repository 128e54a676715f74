package com.app.commom_ky.view;

import android.content.Context;
import android.widget.Toast;

import com.app.commom_ky.utils.ResourceUtils;

public class KyEnterGameToast {

    /**
     * Shows "ky_enter_game_welcome" with the title (the account's name). The callers pass the
     * account type code as message, so it is not shown.
     */
    public static void showShortToast(Context context, String title, String message) {
        String text = context.getString(ResourceUtils.getStringId("ky_enter_game_welcome"), title);
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
