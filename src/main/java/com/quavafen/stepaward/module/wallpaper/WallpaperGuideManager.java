/*
 * Stores in preferences when the live-wallpaper guide was shown, how many times, and whether the
 * user turned it off. It then combines these into a single show or skip decision. The guide dialog
 * and WallpaperHelper write through the mark and increment methods. WallpaperHelper reads
 * shouldShowGuide with a limit that comes from the server.
 */
package com.quavafen.stepaward.module.wallpaper;

import android.content.Context;

import com.quavafen.stepaward.business.utils.SpHelper;

import java.util.Calendar;

/**
 * 动态壁纸开启引导策略
 */
public class WallpaperGuideManager {

    private static WallpaperGuideManager instance;
    private Context appContext;

    private WallpaperGuideManager(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Created lazily with double-checked locking; later calls ignore their context argument.
     */
    public static WallpaperGuideManager getInstance(Context context) {
        if (instance == null) {
            synchronized (WallpaperGuideManager.class) {
                if (instance == null) {
                    instance = new WallpaperGuideManager(context);
                }
            }
        }
        return instance;
    }

    public void setGuideDialogEnabled(boolean enable) {
        SpHelper.putBoolean("key_wallpaper_guide_dialog_enable", enable);
    }

    public void markGuideShownToday() {
        // Stores only the day-of-year number (1 to 366), not the full date.
        SpHelper.putInt("key_wallpaper_guide_today", Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
    }

    /**
     * 当日是否已经展示过该引导
     */
    public boolean isGuideShownToday() {
        // The default of 0 never equals a real day-of-year, so before the first mark this returns
        // false.
        return Calendar.getInstance().get(Calendar.DAY_OF_YEAR) == SpHelper.getInt("key_wallpaper_guide_today", 0);
    }

    public void setGuideNoShowAgain(boolean noShowAgain) {
        SpHelper.putBoolean("key_wallpaper_guide_dialog_no_show_again", noShowAgain);
    }

    /**
     * 引导已展示的次数
     */
    public int getGuideShownCount() {
        return SpHelper.getInt("key_wallpaper_guide_count", 0);
    }

    public void incrementGuideShownCount() {
        // A read followed by a write; two calls at the same time could both read the same count.
        SpHelper.putInt("key_wallpaper_guide_count", getGuideShownCount() + 1);
    }

    /**
     * Shows only if all three hold: the count is below localCount, the user has not opted out, and
     * the guide was not shown today. For example, count 2 with localCount 3, no opt-out and last
     * shown yesterday gives true.
     */
    public boolean shouldShowGuide(int localCount) {
        final int count = getGuideShownCount();
        boolean noShowAgain = SpHelper.getBoolean("key_wallpaper_guide_dialog_no_show_again", false);
        return count < localCount && !noShowAgain && !isGuideShownToday();
    }
}
