package com.app.commom_ky.entity.pay;

public class CurrencyBean {

    /**
     * The pay currency code; SDK init replaces it with the server's py_currency.
     */
    public static String KRW_TYPE = "KRW";
}
