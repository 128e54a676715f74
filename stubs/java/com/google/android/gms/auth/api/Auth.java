/*
 * Stand-in for Google sign-in's Auth entry (com.google.android.gms.auth.api.Auth): reads the
 * answer of the sign-in page ("user_id" in the result data) into a GoogleSignInResult whose id
 * token is "token-" + the user id; without a user id the sign-in was cancelled.
 */
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.Status;

public final class Auth {
    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();

    public static class GoogleSignInApi {

        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            String userId = data.getStringExtra("user_id");
            if (userId == null) {
                return new GoogleSignInResult(null, new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED));
            }
            return new GoogleSignInResult(new GoogleSignInAccount(userId, "token-" + userId), Status.RESULT_SUCCESS);
        }
    }
}
