package com.quavafen.stepaward.business.sensorsAnalytics;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 神策埋点
 */
public class SensorsAnalyticsUtil {

    /** Every later event carries the activity channel. */
    public static void setActivityChannel(String channel) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("activity_channel", channel);
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
