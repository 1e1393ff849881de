// Stand-in for outside code: the ad SDK's analytics, handed to the real Sensors SDK.
package com.obraren.sceneadsdk.statistics;

import android.content.Context;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class StatisticsManager {

    private static final StatisticsManager INSTANCE = new StatisticsManager();

    private StatisticsManager() {
    }

    public static StatisticsManager getInstance(Context context) {
        return INSTANCE;
    }

    public static StatisticsManager getIns(Context context) {
        return INSTANCE;
    }

    public void track(String eventName, JSONObject properties) {
        SensorsDataAPI.sharedInstance().track(eventName, properties);
    }

    public void doStatistics(String eventName, JSONObject properties) {
        track(eventName, properties);
    }

    public void trackEvent(String eventName, Map<String, Object> properties) {
        track(eventName, new JSONObject(properties));
    }

    public void onEvent(String eventName, HashMap<String, Object> properties) {
        trackEvent(eventName, properties);
    }
}
