package com.app.commom_ky.entity;

/**
 * Data of requests whose reply carries nothing the SDK reads.
 */
public class AppCompatOperateBean {
}
