/*
 * Stand-in for Google sign-in's page (com.google.android.gms.auth.api.signin.internal.SignInHubActivity).
 * Whoever answers it finishes it with RESULT_OK and the string extra "user_id"; left as it is, it
 * answers cancelled with empty result data, as the real page does, so the cancel reaches the caller.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SignInHubActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED, new Intent());
    }
}
