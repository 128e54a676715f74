package com.app.login_ky.callback;

/**
 * Holds the host's login callback for the pages that report login results and logout.
 */
public class Delegate {
    public static BaseLoginCallBack mLoginCallBack;
}
