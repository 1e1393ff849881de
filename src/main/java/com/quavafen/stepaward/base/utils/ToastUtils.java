/*
 * Shows short toasts through one static slot. All three entry points go through showSingleToast,
 * which cancels the previous toast before showing the new one, so only the latest stays on screen.
 */
package com.quavafen.stepaward.base.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 工具：a new toast replaces the one still showing.
 */
public class ToastUtils {

    private static Toast sToast;

    public static void showToast(Context context, String msg) {
        showSingleToast(context, msg);
    }

    public static void show(Context context, String msg) {
        showSingleToast(context, msg);
    }

    public static void showSingleToast(Context context, String msg) {
        if (context == null) {
            return;
        }
        if (sToast != null) {
            sToast.cancel();
        }
        // The application context keeps any Activity out of the static field.
        sToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        sToast.show();
    }
}
