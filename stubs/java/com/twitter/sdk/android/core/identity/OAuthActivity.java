/*
 * Stand-in for Twitter Kit's login page (com.twitter.sdk.android.core.identity.OAuthActivity).
 * Whoever answers it finishes it with RESULT_OK and the string extra "user_id" (a number, as
 * Twitter ids are; optionally "user_name"), or with RESULT_CANCELED.
 */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;

public class OAuthActivity extends Activity {
}
