/*
 * Game activity that forwards each lifecycle step, new intent, activity result, focus change and
 * touch to the shared SDKManager. Every override calls the Cocos2d-x parent before SDKManager,
 * except dispatchTouchEvent, which calls SDKManager first. onCreate hands the activity itself to
 * init, which comes before the other forwarded calls.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate, so the parent activity is set up before the SDK manager
        // receives it.
        SDKManager.getInstance().init(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        SDKManager.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKManager.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKManager.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKManager.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKManager.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKManager.getInstance().onDestory();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKManager.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // outState already holds what super wrote, so the SDK manager can add its entries next to
        // them.
        SDKManager.getInstance().onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        SDKManager.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs for its side effects only: nothing it returns is used, and super alone decides
        // whether the event is handled, so the game still gets every touch.
        SDKManager.getInstance().dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
