/*
 * Reply data holding a single citation string, null when the key is absent.
 */
package com.app.commom_ky.entity.login;

public class CitationBean {

    private String citation;

    public String getCitation() {
        return citation;
    }
}
