/*
 * Stand-in for the Facebook SDK's FacebookActivity (com.facebook.FacebookActivity): the Facebook
 * login page. Whoever answers it finishes it with RESULT_OK and the string extra "user_id", or
 * with RESULT_CANCELED.
 */
package com.facebook;

import android.app.Activity;

public class FacebookActivity extends Activity {
}
