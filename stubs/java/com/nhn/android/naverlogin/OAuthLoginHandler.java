/*
 * Stand-in for Naver login's OAuthLoginHandler (com.nhn.android.naverlogin.OAuthLoginHandler):
 * told on the main thread whether the login succeeded.
 */
package com.nhn.android.naverlogin;

public abstract class OAuthLoginHandler {

    public abstract void run(boolean success);
}
