/*
 * Wraps one private SharedPreferences file holding the main page's cached tab JSON and three
 * boolean flags. Each getter supplies its own default, and each setter writes with apply, which
 * updates memory at once and disk in the background.
 */
package com.quavafen.stepaward.module.main.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 主页本地缓存：tab list, first install, phone-state and calendar-permission flags
 */
public class MainCacheDataModel {

    private static final String PREFERENCE_NAME = "main_cache_data";
    private static final String KEY_FIRST_INSTALL = "key_first_install";
    private static final String KEY_PHONE_STATE = "key_phone_state_cache";
    private static final String KEY_FIRST_CALENDAR_PERMISSION = "key_first_calendar_permission";
    private static final String KEY_MAIN_TAB = "key_main_tab_cache";

    private final SharedPreferences mPreferences;

    public MainCacheDataModel(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Reads true until setFirstInstall(false) has been saved.
     */
    public boolean isFirstInstall() {
        return mPreferences.getBoolean(KEY_FIRST_INSTALL, true);
    }

    public void setFirstInstall(boolean firstInstall) {
        mPreferences.edit().putBoolean(KEY_FIRST_INSTALL, firstInstall).apply();
    }

    public void savePhoneStateCache(boolean hasPhoneState) {
        mPreferences.edit().putBoolean(KEY_PHONE_STATE, hasPhoneState).apply();
    }

    /**
     * Defaults to false, unlike the two first-time flags, which default to true.
     */
    public boolean hasPhoneStateCache() {
        return mPreferences.getBoolean(KEY_PHONE_STATE, false);
    }

    public boolean isFirstGetCalendarPermission() {
        return mPreferences.getBoolean(KEY_FIRST_CALENDAR_PERMISSION, true);
    }

    public void setFirstGetCalendarPermission(boolean first) {
        mPreferences.edit().putBoolean(KEY_FIRST_CALENDAR_PERMISSION, first).apply();
    }

    /**
     * Returns an empty string when no tab JSON has been stored.
     */
    public String getMainTabCache() {
        return mPreferences.getString(KEY_MAIN_TAB, "");
    }

    /**
     * Overwrites any earlier tab JSON; nothing is merged or validated.
     */
    public void addCacheContent(String tabJson) {
        mPreferences.edit().putString(KEY_MAIN_TAB, tabJson).apply();
    }
}
