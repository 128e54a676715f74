/*
 * Stand-in for the Facebook SDK's LoginManager (com.facebook.login.LoginManager): starts
 * FacebookActivity for result and turns its answer ("user_id" on RESULT_OK) into the current
 * access token, whose token is "token-" + the user id.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    /**
     * Any answer other than RESULT_OK with a user id ends in onCancel, so this stub never calls
     * onError, unlike the real LoginManager, which reports login failures through onError.
     */
    private static final int LOGIN_REQUEST_CODE = 0xface;
    private static LoginManager instance;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(LOGIN_REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                String userId = data == null ? null : data.getStringExtra("user_id");
                if (resultCode == Activity.RESULT_OK && userId != null) {
                    AccessToken accessToken = new AccessToken("token-" + userId, userId);
                    AccessToken.setCurrentAccessToken(accessToken);
                    callback.onSuccess(new LoginResult(accessToken));
                } else {
                    callback.onCancel();
                }
                return true;
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(activity, FacebookActivity.class)
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }
}
