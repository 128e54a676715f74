package com.app.pay_ky.inters;

/**
 * Holds the callback of the running purchase for PayCenterActivity.
 */
public class PayDelegate {
    public static PayCallBack mCallBack;
}
