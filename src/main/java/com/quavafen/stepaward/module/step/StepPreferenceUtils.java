/*
 * Keeps step-counting state in one private SharedPreferences file: a paused flag, the step type (0
 * online, 1 offline), a flag that the type changed, and the last day the base step was synced.
 * Every read goes through sp. Every write uses apply(), which saves to disk later but is seen by
 * reads at once. needsResync compares the stored day with today's yyyyMMdd string, so it turns
 * true again after local midnight.
 */
package com.quavafen.stepaward.module.step;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 计步状态：one store for the step pages and the step counter. Step type 0 is online, 1 offline
 * (counted, not uploaded).
 */
public class StepPreferenceUtils {

    private static final String PREFERENCE_NAME = "step_preference";
    private static final String KEY_PAUSED = "key_paused";
    private static final String KEY_STEP_TYPE = "key_step_type";
    private static final String KEY_STEP_TYPE_CHANGED = "key_step_type_changed";
    private static final String KEY_SYNC_DAY = "key_sync_day";

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /** A fresh page: uploads allowed. */
    public static void resetState(Context context) {
        setPaused(context, false);
    }

    /**
     * Same as resetState; it only clears the paused flag.
     */
    public static void init(Context context) {
        resetState(context);
    }

    public static boolean isPaused(Context context) {
        return sp(context).getBoolean(KEY_PAUSED, false);
    }

    public static void setPaused(Context context, boolean paused) {
        // Only setPaused skips a null context; every other method calls getApplicationContext on
        // it directly.
        if (context != null) {
            sp(context).edit().putBoolean(KEY_PAUSED, paused).apply();
        }
    }

    public static int getStepType(Context context) {
        // Defaults to 0, so a store with no type yet counts as online.
        return sp(context).getInt(KEY_STEP_TYPE, 0);
    }

    public static void setStepType(Context context, int stepType) {
        sp(context).edit().putInt(KEY_STEP_TYPE, stepType).apply();
    }

    public static boolean isOfflineStepType(Context context) {
        // Any value other than 1 reads as online.
        return getStepType(context) == 1;
    }

    public static void setOfflineStepType(Context context, boolean offline) {
        setStepType(context, offline ? 1 : 0);
    }

    public static boolean isStepTypeChanged(Context context) {
        return sp(context).getBoolean(KEY_STEP_TYPE_CHANGED, false);
    }

    public static void setStepTypeChanged(Context context, boolean changed) {
        sp(context).edit().putBoolean(KEY_STEP_TYPE_CHANGED, changed).apply();
    }

    /** The step type changed: the base step is fetched again before counting goes on. */
    public static void setResetPending(Context context, boolean pending) {
        // Writes the same key as setStepTypeChanged; the two do the same thing.
        setStepTypeChanged(context, pending);
    }

    /** Today's base step has not been fetched from the server yet. */
    public static boolean needsResync(Context context) {
        // With no day stored, the default can't match today's date, so the first call returns
        // true; after markSynced it stays false until the date string changes.
        return !today().equals(sp(context).getString(KEY_SYNC_DAY, ""));
    }

    public static void markSynced(Context context) {
        sp(context).edit().putString(KEY_SYNC_DAY, today()).apply();
    }

    private static String today() {
        // SimpleDateFormat uses the default time zone, so the day changes at local midnight;
        // Locale.US keeps the digits ASCII.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
