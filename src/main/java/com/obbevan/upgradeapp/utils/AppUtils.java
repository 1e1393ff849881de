/*
 * Builds the tracking event for an upgrade dialog action.
 */
package com.obbevan.upgradeapp.utils;

import com.obbevan.upgradeapp.UpgradeSensorsAnalytics;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {

    /**
     * Always returns an event named app_upgrade with the properties upgrade_dialog, upgrade_action
     * and upgrade_version_code.
     */
    public static UpgradeSensorsAnalytics getGradeSensorsAnalytics(String dialogName, String action, int versionCode) {
        JSONObject values = new JSONObject();
        try {
            values.put("upgrade_dialog", dialogName);
            values.put("upgrade_action", action);
            values.put("upgrade_version_code", versionCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new UpgradeSensorsAnalytics("app_upgrade", values);
    }
}
