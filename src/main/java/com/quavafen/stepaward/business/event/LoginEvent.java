package com.quavafen.stepaward.business.event;

/**
 * 登录状态：3 = logged in, 4 = logged out
 */
public class LoginEvent {

    private final int what;

    public LoginEvent(int what) {
        this.what = what;
    }

    public int getWhat() {
        return what;
    }
}
