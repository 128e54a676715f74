/*
 * Stand-in for Twitter Kit's TwitterAuthClient
 * (com.twitter.sdk.android.core.identity.TwitterAuthClient): authorize starts OAuthActivity for
 * result; its answer ("user_id" on RESULT_OK) becomes a session with the token "token-" + the user
 * id, anything else a failure.
 */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {
    private static final int AUTH_REQUEST_CODE = 140;
    private Callback<TwitterSession> callback;

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        this.callback = callback;
        activity.startActivityForResult(new Intent(activity, OAuthActivity.class), AUTH_REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != AUTH_REQUEST_CODE) {
            return;
        }
        String userId = data == null ? null : data.getStringExtra("user_id");
        if (resultCode == Activity.RESULT_OK && userId != null) {
            TwitterAuthToken authToken = new TwitterAuthToken("token-" + userId, "secret-" + userId);
            // The session only reaches the callback here, while Twitter Kit's client also saves it
            // as the active session in its session manager.
            callback.success(new Result<>(new TwitterSession(authToken, Long.parseLong(userId), data.getStringExtra("user_name"))));
        } else {
            callback.failure(new TwitterException("Authorization failed, request was canceled."));
        }
    }
}
