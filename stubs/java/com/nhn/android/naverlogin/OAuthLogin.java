/*
 * Stand-in for Naver login's OAuthLogin (com.nhn.android.naverlogin.OAuthLogin): the login runs in
 * OAuthLoginActivity, which opens the login page and reports here; a page answered with "user_id"
 * gives the access token "token-" + the user id and run(true), anything else run(false).
 */
package com.nhn.android.naverlogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class OAuthLogin {
    private static OAuthLogin instance;
    private String clientId;
    private String clientSecret;
    private String clientName;
    private String accessToken;
    private OAuthLoginHandler handler;

    public static OAuthLogin getInstance() {
        if (instance == null) {
            instance = new OAuthLogin();
        }
        return instance;
    }

    public void init(Context context, String clientId, String clientSecret, String clientName) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.clientName = clientName;
    }

    public void logout(Context context) {
        accessToken = null;
    }

    public String getAccessToken(Context context) {
        return accessToken;
    }

    public void startOauthLoginActivity(Activity activity, OAuthLoginHandler handler) {
        this.handler = handler;
        activity.startActivity(new Intent(activity, OAuthLoginActivity.class)
                .putExtra("client_id", clientId)
                .putExtra("client_secret", clientSecret)
                .putExtra("client_name", clientName));
    }

    void onLoginResult(String userId) {
        accessToken = userId == null ? null : "token-" + userId;
        handler.run(userId != null);
    }
}
