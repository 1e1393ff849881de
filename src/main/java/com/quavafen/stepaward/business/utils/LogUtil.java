/*
 * Thin wrappers over Log.i; logInfo and logEvent are identical, both logging at info level under
 * the given tag.
 */
package com.quavafen.stepaward.business.utils;

import android.util.Log;

public class LogUtil {
    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logEvent(String tag, String msg) {
        Log.i(tag, msg);
    }
}
