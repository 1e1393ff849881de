package com.quavafen.base.utils;

import android.app.Activity;
import android.view.View;

/**
 * 状态栏工具
 */
public class StatusBarUtils {

    /** Dark status bar icons on a light page when true, light icons otherwise. */
    public static void setLightMode(Activity activity, boolean lightMode) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(lightMode ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
