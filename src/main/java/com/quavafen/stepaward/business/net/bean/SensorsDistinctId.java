/*
 * Bean with one distinctId string, which is null until set.
 */
package com.quavafen.stepaward.business.net.bean;

public class SensorsDistinctId {

    private String distinctId;

    public String getDistinctId() {
        return distinctId;
    }

    public void setDistinctId(String distinctId) {
        this.distinctId = distinctId;
    }
}
