/*
 * A plain holder with public fields and no checks. Every value is a string, pay_amount included,
 * so its format is up to the caller.
 */
package com.app.common_mg.bean;

/**
 * The game's pay request.
 */
public class KyPayInfo {
    public String product_id;
    public String product_name;
    /**
     * Google Play product id
     */
    public String pay_id;
    public String pay_amount;
    public String notify_url;
    public String app_name;
    public String role_id;
    public String role_name;
    public String server_id;
    public String app_order_id;
    public String app_extra1;
    public String app_extra2;
}
