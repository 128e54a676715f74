/*
 * Stand-in for Naver login's in-app login page
 * (com.nhn.android.naverlogin.ui.OAuthLoginInAppBrowserActivity). Whoever answers it finishes it
 * with RESULT_OK and the string extra "user_id", or with RESULT_CANCELED.
 */
package com.nhn.android.naverlogin.ui;

import android.app.Activity;

public class OAuthLoginInAppBrowserActivity extends Activity {
}
