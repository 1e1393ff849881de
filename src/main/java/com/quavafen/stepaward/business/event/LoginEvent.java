/*
 * Immutable login-state event. The code is always set; the result is set only by the two-argument
 * constructor.
 */
package com.quavafen.stepaward.business.event;

import com.quavafen.stepaward.business.net.bean.account.LoginResultBean;

/**
 * 登录状态：3 = logged in, 4 = logged out
 */
public class LoginEvent {

    private final int what;

    /**
     * Null when the event is built with the one-argument constructor, so readers must check it.
     */
    private LoginResultBean result;

    public LoginEvent(int what) {
        this.what = what;
    }

    public LoginEvent(int what, LoginResultBean result) {
        this.what = what;
        this.result = result;
    }

    public LoginResultBean getResult() {
        return result;
    }

    public int getWhat() {
        return what;
    }
}
