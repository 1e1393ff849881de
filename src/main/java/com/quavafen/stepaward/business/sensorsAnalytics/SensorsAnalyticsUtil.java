/*
 * Sends analytics events through the shared SensorsDataAPI instance. Each call builds a fresh
 * property object, and on a JSONException the error is logged and nothing is tracked.
 */
package com.quavafen.stepaward.business.sensorsAnalytics;

import android.content.Context;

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
            // Registering again under the same key replaces the earlier channel for events tracked
            // after that.
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** The eye-protection page's events: one property (e.g. page_action, is_open) a report. */
    public static void trackEyeProtectEvent(String key, Object value, Context context) {
        track("eye_protection", key, value);
    }

    /** The eye-protection page's permission events (is_allow_t, allow_suc_t, allow_fail_t). */
    public static void trackEyeProtectAutoPermissionEvent(String key, Object value, Context context) {
        track("eye_protection_permission", key, value);
    }

    /** The auto-permission flow's events (per_dialog_cli_t, allow_suc_t). */
    public static void trackAutoPermissionEvent(String key, String value, Context context) {
        // Takes a String value, unlike the other two methods, though track accepts any Object.
        track("auto_permission", key, value);
    }

    /**
     * Sends one event with one property. For example, event eye_protection with key is_open and
     * value true sends {is_open: true} under that name.
     */
    private static void track(String event, String key, Object value) {
        try {
            JSONObject properties = new JSONObject();
            properties.put(key, value);
            SensorsDataAPI.sharedInstance().track(event, properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
