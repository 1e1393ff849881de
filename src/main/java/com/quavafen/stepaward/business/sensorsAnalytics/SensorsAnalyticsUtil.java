package com.quavafen.stepaward.business.sensorsAnalytics;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 神策埋点
 */
public class SensorsAnalyticsUtil {

    /** A click on a page's element. */
    public static void trackAPPClicked(String page, String element) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("page_name", page);
            properties.put("element_name", element);
            SensorsDataAPI.sharedInstance().track("AppClick", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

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
