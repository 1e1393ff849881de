/*
 * Keeps one count per day in the default shared preferences, stored under two keys made from the
 * caller's prefix: one for the count and one for the day it was last written. Reading compares the
 * stored day with today's value and reports zero when they differ. So the count starts over at the
 * first read of a new day, with no step that clears it. Writing always stores both the count and
 * today's day.
 */
package net.velverex;

import android.content.Context;

import java.util.Calendar;

import com.quavafen.stepaward.business.utils.PreferencesManager;

/**
 * 每日计数器
 */
public class DailyCounter {
    private static final String TAG = "DailyCounter";

    /**
     * 存储上次计数的日期
     */
    public static final String KEY_DATE = "_ddate";
    /**
     * 存储今日计数
     */
    public static final String KEY_COUNT = "_dcount";

    /**
     * day of year: 1 - 366
     * @return e.g: 22, 180
     */
    public static int getDayIndexOfYear() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.DAY_OF_YEAR);
    }

    /** The stored date: the year times 1000 plus the day of year, so a day of another year differs. */
    private static int today() {
        return Calendar.getInstance().get(Calendar.YEAR) * 1000 + getDayIndexOfYear();
    }

    private final String prefix;
    private final Context context;

    public DailyCounter(Context context, String prefix) {
        this.prefix = prefix;
        this.context = context;
    }

    /**
     * 今日数量
     */
    public int getTodayCount() {
        int today = today();
        int kDate = PreferencesManager.getDefaultSharedPreference(context).getInt(prefix + KEY_DATE, 0);
        // A missing date reads as 0, which no real today value equals, so a counter never set
        // reports 0.
        if (today != kDate) {
            return 0;
        }
        return PreferencesManager.getDefaultSharedPreference(context).getInt(prefix + KEY_COUNT, 0);
    }

    /**
     * 今日次数+1
     * 并记录本次日期
     * @return 今日次数
     */
    public int increaseTodayCount() {
        // Because getTodayCount returns 0 once the day changes, the first increase of a new day
        // writes 1 instead of continuing the previous day's count.
        int kCount = getTodayCount() + 1;
        setTodayCount(kCount);
        return kCount;
    }

    /**
     * 设置计数器值为指定值，并记录今日日期
     */
    public void setTodayCount(int count) {
        // Counters built with different prefixes share one preferences store but never share keys;
        // the count is written and committed before the date.
        PreferencesManager.getDefaultSharedPreference(context).putInt(prefix + KEY_COUNT, count).commit();
        int today = today();
        PreferencesManager.getDefaultSharedPreference(context).putInt(prefix + KEY_DATE, today).commit();
    }


}
