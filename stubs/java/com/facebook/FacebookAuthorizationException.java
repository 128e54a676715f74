/*
 * Stand-in for the Facebook SDK's FacebookAuthorizationException
 * (com.facebook.FacebookAuthorizationException).
 */
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {
}
