/*
 * Makes the activity draw its content under a transparent status bar and chooses light or dark
 * status bar icons through the base library's StatusBarUtils.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.quavafen.base.utils.StatusBarUtils;

/**
 * 沉浸式状态栏
 */
public class StatusBarHelper {
    public static void applyTranslucent(Activity activity, boolean lightMode) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        StatusBarUtils.setLightMode(activity, lightMode);
    }
}
