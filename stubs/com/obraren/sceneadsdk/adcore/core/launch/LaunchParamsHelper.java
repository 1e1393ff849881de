// Stand-in for outside code: the ad SDK's launch extras (the protocol's params and where it came from).
package com.obraren.sceneadsdk.adcore.core.launch;

import android.content.Intent;

import org.json.JSONObject;

public class LaunchParamsHelper {

    public static final String KEY_PARAMS = "launch_params";
    public static final String KEY_TYPE = "launch_type";
    public static final String KEY_URL = "launch_url";

    public static void putParams(Intent intent, JSONObject params) {
        if (params != null) {
            intent.putExtra(KEY_PARAMS, params.toString());
        }
    }

    public static void putLaunchInfo(Intent intent, String type, String url) {
        intent.putExtra(KEY_TYPE, type);
        intent.putExtra(KEY_URL, url);
    }
}
