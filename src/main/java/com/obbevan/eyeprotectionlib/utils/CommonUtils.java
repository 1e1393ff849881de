/*
 * Stores the eye-protection settings in one private preferences file through the application
 * context, and keeps a daily count of how often the tips dialog was shown. Writes use apply, so
 * they return before the data reaches disk.
 */
package com.obbevan.eyeprotectionlib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import net.velverex.DailyCounter;

/**
 * 护眼设置：switch, filter strength, the daily open and close times, and how often the tips
 * dialog showed today
 */
public class CommonUtils {

    private static final String PREFERENCE_NAME = "eye_protect_lib";
    private static final String KEY_SWITCH = "key_eye_protect_switch";
    private static final String KEY_STRENGTH = "key_blue_filter_strength";
    /**
     * Strength used until the user moves the slider, on the 0 to 100 scale that FloatWindowUtils
     * clamps to.
     */
    private static final int DEFAULT_STRENGTH = 30;
    private static final String KEY_TIMING_SWITCH = "key_eye_protect_timing_switch";
    private static final String KEY_START_TIME = "key_eye_protect_start_time";
    private static final String KEY_CLOSE_TIME = "key_eye_protect_close_time";
    /**
     * Defaults in minutes after midnight: 22*60 = 1320 is 22:00 and 7*60 = 420 is 07:00.
     */
    private static final int DEFAULT_START_TIME = 22 * 60;
    private static final int DEFAULT_CLOSE_TIME = 7 * 60;
    private static final String TIPS_DIALOG_COUNTER = "eye_protect_tips_dialog";

    private static SharedPreferences sp(Context context) {
        // The application context keeps the file the same whatever context is passed and keeps an
        // activity from being held.
        return context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static void saveEyeProtectSwitch(Context context, boolean open) {
        sp(context).edit().putBoolean(KEY_SWITCH, open).apply();
    }

    public static boolean getEyeProtectSwitch(Context context) {
        return sp(context).getBoolean(KEY_SWITCH, false);
    }

    public static int getStrengthNum(Context context) {
        return sp(context).getInt(KEY_STRENGTH, DEFAULT_STRENGTH);
    }

    public static void saveStrengthNum(Context context, int strength) {
        sp(context).edit().putInt(KEY_STRENGTH, strength).apply();
    }

    public static boolean getTimingSwitch(Context context) {
        return sp(context).getBoolean(KEY_TIMING_SWITCH, false);
    }

    public static void saveTimingSwitch(Context context, boolean open) {
        sp(context).edit().putBoolean(KEY_TIMING_SWITCH, open).apply();
    }

    /** @return minutes after midnight of the daily open (isStart) or close time */
    public static int getTimingTime(Context context, boolean isStart) {
        return isStart ? sp(context).getInt(KEY_START_TIME, DEFAULT_START_TIME) : sp(context).getInt(KEY_CLOSE_TIME, DEFAULT_CLOSE_TIME);
    }

    public static void saveTimingTime(Context context, boolean isStart, int minuteOfDay) {
        // One method covers both times: isStart picks the key, so an open time can never overwrite
        // the close time.
        sp(context).edit().putInt(isStart ? KEY_START_TIME : KEY_CLOSE_TIME, minuteOfDay).apply();
    }

    public static int getShowEyeProtectTipsDialogNum(Context context) {
        // A new DailyCounter is made on each call under the same name, so this read and the
        // increase below share one count.
        return new DailyCounter(context, TIPS_DIALOG_COUNTER).getTodayCount();
    }

    public static void countShowEyeProtectTipsDialogNumByDay(Context context) {
        new DailyCounter(context, TIPS_DIALOG_COUNTER).increaseTodayCount();
    }
}
