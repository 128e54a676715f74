/*
 * Stand-in for Google sign-in's GoogleSignInClient
 * (com.google.android.gms.auth.api.signin.GoogleSignInClient): its sign-in intent opens
 * SignInHubActivity with the options asked for.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final Activity activity;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        this.activity = activity;
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(activity, SignInHubActivity.class)
                .putExtra("request_email", options.email)
                .putExtra("request_id", options.id)
                .putExtra("server_client_id", options.serverClientId);
    }

    public Task<Void> signOut() {
        // Nothing is cleared and the task is already complete, whereas the real client signs the
        // account out before its task completes.
        return Tasks.forResult(null);
    }
}
