/*
 * Reports whether the installed app is debuggable, from the FLAG_DEBUGGABLE bit of its
 * ApplicationInfo; isDebugMode gives the same answer.
 */
package com.quavafen.base.test;

import android.content.pm.ApplicationInfo;

import com.blankj.utilcode.util.Utils;

/**
 * 调试模式：a debuggable build
 */
public class DebugUtils {

    public static boolean isDebug() {
        return (Utils.getApp().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isDebugMode() {
        return isDebug();
    }
}
