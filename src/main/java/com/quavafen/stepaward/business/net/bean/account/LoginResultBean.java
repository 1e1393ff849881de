/*
 * Login reply holding a result code and a token, plus the nested reply of an invite-code check.
 */
package com.quavafen.stepaward.business.net.bean.account;

/**
 * 登录结果
 */
public class LoginResultBean {

    private int code;
    private String token;

    /**
     * Leaves code at 0 and token null, for parsers that fill the fields after construction.
     */
    public LoginResultBean() {
    }

    public LoginResultBean(int code, String token) {
        this.code = code;
        this.token = token;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /** 邀请码校验结果：code 0 = accepted, coin the reward */
    public static class CheckInviteResponse {

        /**
         * Because 0 means accepted, an instance whose code was never set reads as accepted.
         */
        private int code;
        private int coin;
        private String msg;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public int getCoin() {
            return coin;
        }

        public void setCoin(int coin) {
            this.coin = coin;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
