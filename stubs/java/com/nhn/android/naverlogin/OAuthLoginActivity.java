/*
 * Stand-in for Naver login's own login activity: opens the login page
 * (OAuthLoginInAppBrowserActivity) for result and reports its answer to OAuthLogin.
 */
package com.nhn.android.naverlogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.nhn.android.naverlogin.ui.OAuthLoginInAppBrowserActivity;

/**
 * Opens the login page once, not after recreation, then reports its user_id, null unless
 * RESULT_OK, and closes.
 */
public class OAuthLoginActivity extends Activity {
    private static final int LOGIN_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(this, OAuthLoginInAppBrowserActivity.class)
                    .putExtras(getIntent()), LOGIN_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String userId = resultCode == RESULT_OK && data != null ? data.getStringExtra("user_id") : null;
        OAuthLogin.getInstance().onLoginResult(userId);
        finish();
    }
}
