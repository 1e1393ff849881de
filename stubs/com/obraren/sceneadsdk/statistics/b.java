// Stand-in for outside code: the ad SDK's analytics under its shipped (obfuscated) name.
package com.obraren.sceneadsdk.statistics;

import android.content.Context;

import org.json.JSONObject;

public class b extends StatisticsManager {

    private static final b INSTANCE = new b();

    public static b a(Context context) {
        return INSTANCE;
    }

    public void a(String eventName, JSONObject properties) {
        track(eventName, properties);
    }
}
