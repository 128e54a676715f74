/*
 * Stand-in for the cocos2d-x engine's game activity (org.cocos2dx.lib.Cocos2dxActivity): the host
 * engine with its GL surface and native renderer is not rebuilt here. It keeps the running game
 * activity as the engine's context and runs GL-thread work on the main thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

    private static Context sContext = null;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
    }

    public void runOnGLThread(final Runnable runnable) {
        runOnUiThread(runnable);
    }
}
