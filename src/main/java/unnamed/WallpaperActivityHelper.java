/*
 * Reads two AppConfig flags, both false when absent, and folds them into one of three state
 * labels.
 */
package unnamed;

import com.quavafen.stepaward.business.utils.AppConfig;

/**
 * 动态壁纸活动：open, and paying coins, as the build's manifest meta-data says
 */
public class WallpaperActivityHelper {

    public static boolean isActivityOpen() {
        return AppConfig.flag("WALLPAPER_ACTIVITY_OPEN", false);
    }

    public static boolean isCoinAwardEnabled() {
        return AppConfig.flag("WALLPAPER_COIN_AWARD", false);
    }

    /** The activity's state as the guide events report it. */
    public static String getActivityState() {
        if (!isActivityOpen()) {
            return "活动未开启";
        }
        // The coin flag matters only when the activity is open; open without coins gives 活动开启.
        return isCoinAwardEnabled() ? "活动开启有奖励" : "活动开启";
    }
}
