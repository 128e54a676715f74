/*
 * Stand-in for Twitter Kit's Twitter (com.twitter.sdk.android.core.Twitter): the kit start, which
 * the stand-in needs nothing for.
 */
package com.twitter.sdk.android.core;

import android.content.Context;

public class Twitter {

    public static void initialize(Context context) {
    }
}
