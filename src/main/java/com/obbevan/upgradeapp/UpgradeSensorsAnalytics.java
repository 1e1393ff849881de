/*
 * Holds one tracking event's name and its properties as JSON, as built by AppUtils.
 */
package com.obbevan.upgradeapp;

import org.json.JSONObject;

/**
 * 升级弹窗埋点
 */
public class UpgradeSensorsAnalytics {

    private final String eventName;
    private final JSONObject values;

    public UpgradeSensorsAnalytics(String eventName, JSONObject values) {
        this.eventName = eventName;
        this.values = values;
    }

    public String getEventName() {
        return eventName;
    }

    public JSONObject getValues() {
        return values;
    }
}
