package com.app.pay_ky.entity;

/**
 * The order the pay server creates.
 */
public class PayOrderInfo {

    private String order_id;
    private String notify_url;

    public String getOrder_id() {
        return order_id;
    }

    public String getNotify_url() {
        return notify_url;
    }
}
