/*
 * Stores one distinct id string in the default SharedPreferences through PreferencesManager.
 * setDistinctId saves it synchronously with commit, and getDistinctId reads it back.
 */
package com.quavafen.stepaward.business.sensorsAnalytics;

import android.content.Context;

import com.quavafen.stepaward.business.utils.PreferencesManager;

/**
 * 神策 distinct id 的本地存储
 */
public class SensorsModel {

    private static final String KEY_DISTINCT_ID = "key_sensors_distinct_id";

    public static void setDistinctId(Context context, String distinctId) {
        PreferencesManager.getDefaultSharedPreference(context).putString(KEY_DISTINCT_ID, distinctId).commit();
    }

    public static String getDistinctId(Context context) {
        // Returns an empty string when no id has ever been stored.
        return PreferencesManager.getDefaultSharedPreference(context).getString(KEY_DISTINCT_ID, "");
    }
}
