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
    public static void onEvent(String eventName, boolean state) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("state", state);
            SensorsDataAPI.sharedInstance().track(eventName, properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
