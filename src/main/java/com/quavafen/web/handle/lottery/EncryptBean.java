/*
 * Signed part of the lottery answer: ad id, source id and timestamp, each with a setter and no
 * getter.
 */
package com.quavafen.web.handle.lottery;

/**
 * The signed part of the lottery answer.
 */
public class EncryptBean {

    private String adId;
    private String sourceId;
    private long timestamp;

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
