/*
 * Result object for the lottery screen: code, error message and signed result; only signE can be
 * read back through a getter.
 */
package com.quavafen.web.handle.lottery;

/**
 * What the lottery screen tells the page: code (as the ecpm answer's), the error and the signed result.
 */
public class LotteryCallbackBean {

    private int code;
    private String error_message;
    private String signE;

    public void setCode(int code) {
        this.code = code;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }

    public String getSignE() {
        return signE;
    }

    public void setSignE(String signE) {
        this.signE = signE;
    }
}
