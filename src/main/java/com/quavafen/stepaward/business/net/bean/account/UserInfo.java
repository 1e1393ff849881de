/*
 * User profile returned by the user info request: login state, coin balance, nickname and avatar
 * URL, all at defaults until parsed.
 */
package com.quavafen.stepaward.business.net.bean.account;

/**
 * 用户信息
 */
public class UserInfo {

    /**
     * False by default, so an unparsed instance reads as logged out.
     */
    private boolean login;
    private int coin;
    private String nickName;
    private String avatarUrl;

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
