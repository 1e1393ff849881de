/*
 * Status-bar helpers: sizing a placeholder view to the status bar, and switching between dark and
 * light status-bar icons.
 */
package com.quavafen.base.utils;

import android.app.Activity;
import android.view.View;

/**
 * 状态栏工具
 */
public class StatusBarUtils {

    /** The placeholder view takes the status bar's height. */
    public static void setup(Activity activity, View statusBarView) {
        // The platform's status_bar_height dimen is looked up by name. An id of 0 means it is
        // absent, and the view then gets height 0.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarView.getLayoutParams().height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        statusBarView.requestLayout();
    }

    /** Dark status bar icons on a light page when true, light icons otherwise. */
    public static void setLightMode(Activity activity, boolean lightMode) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit changes; every other system UI flag keeps its value.
        decor.setSystemUiVisibility(lightMode ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
