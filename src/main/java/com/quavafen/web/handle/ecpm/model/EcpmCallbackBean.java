/*
 * Result object for the ecpm callback: code, error message, ecpm and signed result. code and
 * error_message have setters only; ecpm and signE can also be read back.
 */
package com.quavafen.web.handle.ecpm.model;

/**
 * What AppReturnEcpm tells the page: code (0 signed, 1 server time failed, 2 load failed, 3 show
 * failed, 4 repeated), the error, the ecpm and the signed result.
 */
public class EcpmCallbackBean {

    private int code;
    private String error_message;
    private double ecpm;
    private String signE;

    public void setCode(int code) {
        this.code = code;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }

    public double getEcpm() {
        return ecpm;
    }

    public void setEcpm(double ecpm) {
        this.ecpm = ecpm;
    }

    public String getSignE() {
        return signE;
    }

    public void setSignE(String signE) {
        this.signE = signE;
    }
}
