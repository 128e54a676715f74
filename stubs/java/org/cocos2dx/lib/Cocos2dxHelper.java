/*
 * Stand-in for the cocos2d-x engine helper (org.cocos2dx.lib.Cocos2dxHelper): only the game's
 * restart, which starts the game again from the launcher activity.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Intent;

public class Cocos2dxHelper {

    public static void callRestartGame() {
        Activity activity = (Activity) Cocos2dxActivity.getContext();
        if (activity == null) {
            return;
        }
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
