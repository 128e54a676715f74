package com.app.commom_ky.entity;

/**
 * Every server reply: {"code": int, "msg": String, "data": T}. data is a List of T when the JSON
 * data is an array.
 */
public class BaseApiResponse<T> {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
