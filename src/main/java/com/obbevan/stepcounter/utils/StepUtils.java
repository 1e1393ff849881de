/*
 * Keeps four values in preferences: the day, the offset, the last sensor total and today's steps.
 * onSensorTotal uses them to turn each since-boot total into today's steps. A new day resets the
 * offset so the count starts at 0. A drop in the total keeps today's count and continues from
 * there. saveTodayStep overrides the count so that later readings build on it.
 */
package com.obbevan.stepcounter.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 今日步数：the step sensor counts since boot, so today's steps are the sensor total less an
 * offset taken at the day's first reading (or after a reboot).
 */
public class StepUtils {

    private static final String PREFERENCE_NAME = "step_counter";
    private static final String KEY_DAY = "key_day";
    private static final String KEY_OFFSET = "key_offset";
    private static final String KEY_LAST_TOTAL = "key_last_total";
    private static final String KEY_TODAY = "key_today_steps";

    private final SharedPreferences mPreferences;

    public StepUtils(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    private static String day(long time) {
        // Days are compared as yyyyMMdd strings in the device's time zone, so a new day begins at
        // local midnight.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(time));
    }

    public boolean isTheSameDay(long time) {
        // With no day stored yet, the time never matches, so the first reading counts as a new
        // day.
        return day(time).equals(mPreferences.getString(KEY_DAY, ""));
    }

    /** Today's steps as stored, 0 on a new day. */
    public int getTotalStepNum() {
        return isTheSameDay(System.currentTimeMillis()) ? mPreferences.getInt(KEY_TODAY, 0) : 0;
    }

    /** Takes a sensor reading and returns today's steps. */
    public int onSensorTotal(int sensorTotal, long time) {
        boolean sameDay = isTheSameDay(time);
        int offset = mPreferences.getInt(KEY_OFFSET, 0);
        if (!sameDay) {
            // New day: today's count starts at 0 from this reading.
            offset = sensorTotal;
        } else if (sensorTotal < mPreferences.getInt(KEY_LAST_TOTAL, 0)) {
            // A total lower than the last one means the sensor restarted, so the offset is moved
            // to keep today's count. E.g. today 1200 and the new total 50 give offset 50-1200 =
            // -1150, today 1200, and a later total of 60 gives 1210.
            offset = sensorTotal - mPreferences.getInt(KEY_TODAY, 0);
        }
        // E.g. offset 4000 and total 5200 give 1200 steps today.
        int today = sensorTotal - offset;
        mPreferences.edit().putString(KEY_DAY, day(time)).putInt(KEY_OFFSET, offset)
                .putInt(KEY_LAST_TOTAL, sensorTotal).putInt(KEY_TODAY, today).apply();
        return today;
    }

    /** Sets today's steps; later readings count on from it. */
    public void saveTodayStep(int steps) {
        int lastTotal = mPreferences.getInt(KEY_LAST_TOTAL, 0);
        mPreferences.edit().putString(KEY_DAY, day(System.currentTimeMillis()))
                .putInt(KEY_OFFSET, lastTotal - steps).putInt(KEY_TODAY, steps).apply();
    }
}
