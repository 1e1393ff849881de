/*
 * Keeps a single application-wide short toast, where show cancels the previous toast first so that
 * rapid calls replace each other instead of queueing.
 */
package com.test.rommatch.util;

import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

/**
 * 提示：one toast at a time
 */
public class ToastUtil {

    /**
     * Cleared only by cancel, not when a toast times out on its own.
     */
    private static Toast sToast;

    /** Shows the text, replacing the toast still showing. */
    public static void show(String text) {
        cancel();
        sToast = Toast.makeText(Utils.getApp(), text, Toast.LENGTH_SHORT);
        sToast.show();
    }

    /** Hides the toast still showing. */
    public static void cancel() {
        if (sToast != null) {
            sToast.cancel();
            sToast = null;
        }
    }
}
