/*
 * Holds a login reply's data as Gson parses it, with show_name and account_type filled in
 * afterwards through their setters. LoginInfoBean.syncLogin copies account_type together with most
 * other fields into the saved login, so setAccount_type must run before syncLogin or the saved
 * login gets whatever the field held then. show_name, equip, is_register and show_validate are not
 * copied and live only in this bean.
 */
package com.app.commom_ky.entity.login;

/**
 * Data of every login-like reply. show_name and account_type are set by the SDK after the reply.
 */
public class LoginBean {

    private String token;
    private String user_id;
    private String username;
    private String show_name;
    private String account_type;
    private String equip;
    private String is_register;
    private int show_validate;
    private String login_code;
    private String access_token;
    /**
     * LoginInfoBean reads 0 as a guest account not yet upgraded; since this is an int, a missing
     * key also gives 0.
     */
    private int upgraded;
    private String bind_mobile;
    private String game_url;

    public String getToken() {
        return token;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUsername() {
        return username;
    }

    public String getShow_name() {
        return show_name;
    }

    public void setShow_name(String show_name) {
        this.show_name = show_name;
    }

    public String getAccount_type() {
        return account_type;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    public String getEquip() {
        return equip;
    }

    public String getIs_register() {
        return is_register;
    }

    public int getShow_validate() {
        return show_validate;
    }

    public String getLogin_code() {
        return login_code;
    }

    public String getAccess_token() {
        return access_token;
    }

    public int getUpgraded() {
        return upgraded;
    }

    public String getBind_mobile() {
        return bind_mobile;
    }

    public String getGame_url() {
        return game_url;
    }
}
