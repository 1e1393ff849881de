/*
 * Sets the status bar colour of the activity's window to the given value.
 */
package unnamed;

import android.app.Activity;

/**
 * 窗口：the status bar's colour
 */
public class WindowUtils {
    public static void init(Activity activity, int statusBarColor) {
        activity.getWindow().setStatusBarColor(statusBarColor);
    }
}
