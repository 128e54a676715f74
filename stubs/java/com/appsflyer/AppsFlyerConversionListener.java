/*
 * Stand-in for AppsFlyer's AppsFlyerConversionListener (com.appsflyer): the SDK passes none, so it
 * has no members here.
 */
package com.appsflyer;

public interface AppsFlyerConversionListener {
}
