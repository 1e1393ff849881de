/*
 * Logs the message at info level under the fixed tag channel.
 */
package com.quavafen.stepaward.business.utils;

import android.util.Log;

public class XLogUtils {
    public static void channelLog(String msg) {
        Log.i("channel", msg);
    }
}
