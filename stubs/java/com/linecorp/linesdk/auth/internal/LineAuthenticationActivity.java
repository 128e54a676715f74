/*
 * Stand-in for the LINE SDK's login page (com.linecorp.linesdk.auth.internal.LineAuthenticationActivity).
 * Whoever answers it finishes it with RESULT_OK and the string extra "user_id", or with
 * RESULT_CANCELED.
 */
package com.linecorp.linesdk.auth.internal;

import android.app.Activity;

public class LineAuthenticationActivity extends Activity {
}
