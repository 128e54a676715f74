/*
 * Set once by the constructor and not changed afterwards. Only userId and access_token have
 * getters; userName and gameUrl are stored as given.
 */
package com.app.common_mg.bean;

/**
 * The logged-in user handed to the game.
 */
public class KyUserInfo {
    private String userName;
    private String userId;
    private String access_token;
    private String gameUrl;

    public KyUserInfo(String userName, String userId, String access_token, String gameUrl) {
        this.userName = userName;
        this.userId = userId;
        this.access_token = access_token;
        this.gameUrl = gameUrl;
    }

    public String getUserId() {
        return userId;
    }

    public String getAccess_token() {
        return access_token;
    }
}
