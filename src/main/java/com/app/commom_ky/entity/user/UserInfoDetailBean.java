package com.app.commom_ky.entity.user;

/**
 * Data of the user info request; the SDK only saves it.
 */
public class UserInfoDetailBean {
}
