/*
 * Stand-in for the LINE SDK's Scope (com.linecorp.linesdk.Scope): a permission asked at login.
 */
package com.linecorp.linesdk;

public class Scope {
    public static final Scope PROFILE = new Scope("profile");
    private final String code;

    private Scope(String code) {
        this.code = code;
    }
}
