/*
 * Sends one statistics event named "permission" whose properties are the given permission name and
 * state, both passed through unchanged.
 */
package com.quavafen.stepaward.module.permission;

import android.content.Context;

import com.obraren.sceneadsdk.statistics.StatisticsManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 权限埋点
 */
public class EasyPermissionUtils {

    public static void statisticsPermission(Context context, String permissionName, String state) {
        try {
            JSONObject params = new JSONObject();
            params.put("permission_name", permissionName);
            params.put("permission_state", state);
            StatisticsManager.getInstance(context).track("permission", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
