package com.app.commom_ky.entity.login;

public class HasNewMsgBean {

    /**
     * Above 0 when customer service has a new message.
     */
    private int is_new;

    public int getIs_new() {
        return is_new;
    }
}
