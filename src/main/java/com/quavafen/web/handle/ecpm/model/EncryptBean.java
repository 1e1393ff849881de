/*
 * Fields for the signed part of the ecpm answer: ad id, source id, success flag, timestamp and
 * ecpm, each with a setter only.
 */
package com.quavafen.web.handle.ecpm.model;

/**
 * The signed part of the ecpm answer.
 */
public class EncryptBean {

    private String adId;
    private String sourceId;
    private boolean ecpmSuccess;
    private long timestamp;
    private double ecpm;

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setEcpmSuccess(boolean ecpmSuccess) {
        this.ecpmSuccess = ecpmSuccess;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setEcpm(double ecpm) {
        this.ecpm = ecpm;
    }
}
