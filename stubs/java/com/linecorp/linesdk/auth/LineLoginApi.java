/*
 * Stand-in for the LINE SDK's LineLoginApi (com.linecorp.linesdk.auth.LineLoginApi): the login
 * intents open LineAuthenticationActivity; its answer ("user_id" in the result data) becomes a
 * credential whose access token is "token-" + the user id, and no user id means CANCEL.
 */
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.auth.internal.LineAuthenticationActivity;

public final class LineLoginApi {

    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        return loginIntent(context, channelId, params, true);
    }

    public static Intent getLoginIntentWithoutLineAppAuth(Context context, String channelId, LineAuthenticationParams params) {
        return loginIntent(context, channelId, params, false);
    }

    private static Intent loginIntent(Context context, String channelId, LineAuthenticationParams params, boolean lineAppAuth) {
        return new Intent(context, LineAuthenticationActivity.class)
                .putExtra("channel_id", channelId)
                .putExtra("line_app_auth", lineAppAuth);
    }

    public static LineLoginResult getLoginResultFromIntent(Intent data) {
        String userId = data == null ? null : data.getStringExtra("user_id");
        if (userId == null) {
            return new LineLoginResult(LineApiResponseCode.CANCEL, null);
        }
        return new LineLoginResult(LineApiResponseCode.SUCCESS,
                new LineCredential(new LineAccessToken("token-" + userId)));
    }
}
