package com.obbevan.eyeprotectionlib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 护眼设置：switch and filter strength
 */
public class CommonUtils {

    private static final String PREFERENCE_NAME = "eye_protect_lib";
    private static final String KEY_SWITCH = "key_eye_protect_switch";
    private static final String KEY_STRENGTH = "key_blue_filter_strength";
    private static final int DEFAULT_STRENGTH = 30;

    private static SharedPreferences sp(Context context) {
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
}
