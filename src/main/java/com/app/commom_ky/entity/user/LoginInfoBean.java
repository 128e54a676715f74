/*
 * Keeps the current login on the device: syncLogin fills it in one step from a LoginBean, and
 * later the setters patch login_code, token, bind_mobile and access_token. syncLogin overwrites
 * all nine fields, and nulls that the reply lacks overwrite them too, so no value from an earlier
 * login survives a new one.
 */
package com.app.commom_ky.entity.user;

import com.app.commom_ky.entity.login.LoginBean;

/**
 * The logged-in user as saved on the device. upgraded is 0 for a guest account not yet upgraded.
 */
public class LoginInfoBean {

    private String user_id;
    private String username;
    private String login_code;
    private String token;
    private String account_type;
    private int upgraded;
    private String bind_mobile;
    private String access_token;
    private String game_url;

    /**
     * account_type is read from the bean's SDK-set value, so it must be set on the bean before
     * this call; show_name, equip, is_register and show_validate are not kept.
     */
    public void syncLogin(LoginBean bean) {
        user_id = bean.getUser_id();
        username = bean.getUsername();
        login_code = bean.getLogin_code();
        token = bean.getToken();
        account_type = bean.getAccount_type();
        upgraded = bean.getUpgraded();
        bind_mobile = bean.getBind_mobile();
        access_token = bean.getAccess_token();
        game_url = bean.getGame_url();
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUsername() {
        return username;
    }

    public String getLogin_code() {
        return login_code;
    }

    public void setLogin_code(String login_code) {
        this.login_code = login_code;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAccount_type() {
        return account_type;
    }

    public int getUpgraded() {
        return upgraded;
    }

    public String getBind_mobile() {
        return bind_mobile;
    }

    public void setBind_mobile(String bind_mobile) {
        this.bind_mobile = bind_mobile;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getGame_url() {
        return game_url;
    }
}
