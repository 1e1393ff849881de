/*
 * Puts one overlay view in the top-end corner over other apps and shows mobile bytes received plus
 * sent, re-read every REFRESH_MS. showFloatWindow builds and attaches the view, then starts
 * refresh. refresh reschedules itself with the view it was given and stops once that view is no
 * longer the one in sWindow, so a newly built window ends the earlier loop.
 */
package com.quavafen.stepaward.module.networkDataUsage.floatwindow.manager;

import android.content.Context;
import android.graphics.PixelFormat;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.quavafen.stepaward.R;

import java.util.Locale;

/**
 * 流量悬浮窗：a small window over other apps with the mobile data used since the phone started,
 * refreshed every few seconds. Shown once; later calls keep the one window.
 */
public class FloatWindowManager {

    private static final long REFRESH_MS = 3000;
    /**
     * The window last built; refresh compares its own view with it, so replacing it ends an
     * earlier refresh loop.
     */
    private static View sWindow;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void showFloatWindow(Context context) {
        // A view still attached means the window is up; a detached or never-built one is rebuilt
        // below.
        if (sWindow != null && sWindow.isAttachedToWindow()) {
            return;
        }
        Context appContext = context.getApplicationContext();
        WindowManager windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        sWindow = LayoutInflater.from(appContext).inflate(R.layout.float_window_data_usage, null);
        // TYPE_APPLICATION_OVERLAY draws over other apps; FLAG_NOT_FOCUSABLE leaves key input to
        // what lies below.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.END;
        windowManager.addView(sWindow, params);
        refresh(sWindow);
    }

    private static void refresh(View window) {
        if (window != sWindow) {
            return;
        }
        // TrafficStats returns UNSUPPORTED (-1) where counts are unavailable; clamping each to 0
        // keeps the sum from dropping below zero.
        long rx = TrafficStats.getMobileRxBytes();
        long tx = TrafficStats.getMobileTxBytes();
        // Example: 1,572,864 bytes in all shows as 1.5MB.
        long used = Math.max(rx, 0) + Math.max(tx, 0);
        ((TextView) window.findViewById(R.id.tv_data_usage)).setText(
                String.format(Locale.US, "%.1fMB", used / 1024f / 1024f));
        HANDLER.postDelayed(() -> refresh(window), REFRESH_MS);
    }
}
