/*
 * Sends analytics events through the Sensors SDK's shared instance, either bare or with a JSON
 * object of properties. The dynamic-wallpaper helpers all go through trackWallpaper. It sends one
 * event name, op_dynamic_wallpaper, and tells the steps apart by the property key and its value.
 * On a JSON failure the stack trace is printed and the event is not sent.
 */
package unnamed;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 埋点：an event with its outcome
 */
public class StatisticsUtils {

    public static void trackEvent(String eventName) {
        SensorsDataAPI.sharedInstance().track(eventName);
    }

    public static void reportEvent(String eventName) {
        trackEvent(eventName);
    }
    /**
     * Wraps the flag as a single state property, so onEvent(name, true) sends {state: true} under
     * that name.
     */
    public static void onEvent(String eventName, boolean state) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("state", state);
            SensorsDataAPI.sharedInstance().track(eventName, properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackEvent(String eventName, JSONObject properties) {
        SensorsDataAPI.sharedInstance().track(eventName, properties);
    }

    /** 动态壁纸：the reward dialog's step under the given property */
    public static void trackRewardState(String property, String state) {
        trackWallpaper(property, state, null);
    }

    /** 动态壁纸：the wallpaper's launch under the given property */
    public static void trackLaunchState(String property, String state) {
        trackWallpaper(property, state, null);
    }

    /** 动态壁纸：the guide's step, with the wallpaper activity's state */
    public static void trackGuideState(String state, String activityState) {
        trackWallpaper("guide_state", state, activityState);
    }

    /**
     * Android's JSONObject removes a key when it is put with null. Reward and launch events pass
     * null, so they carry no activity_state, while guide events carry whatever activityState they
     * are given.
     */
    private static void trackWallpaper(String property, String state, String activityState) {
        try {
            JSONObject properties = new JSONObject();
            properties.put(property, state);
            properties.put("activity_state", activityState);
            SensorsDataAPI.sharedInstance().track("op_dynamic_wallpaper", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
