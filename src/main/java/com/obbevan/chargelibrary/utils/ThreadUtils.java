/*
 * Helpers for running code on the main thread through one shared main-looper Handler, or one at a
 * time on a single shared background thread.
 */
package com.obbevan.chargelibrary.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程工具：UI 线程与一个全局工作线程
 */
public class ThreadUtils {

    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * A single-thread executor, so background tasks never overlap and run in the order they were
     * submitted.
     */
    private static final ExecutorService GLOBAL_WORKER = Executors.newSingleThreadExecutor();

    public static void runInUIThread(Runnable runnable) {
        UI_HANDLER.post(runnable);
    }

    /** @param atFront run before what is already waiting on the UI thread */
    public static void runInUiThread(Runnable runnable, boolean atFront) {
        if (atFront) {
            // Jumps ahead of everything already queued on the main thread rather than waiting
            // behind it.
            UI_HANDLER.postAtFrontOfQueue(runnable);
        } else {
            UI_HANDLER.post(runnable);
        }
    }

    public static void runInUIThreadDelayed(Runnable runnable, long delayMillis) {
        UI_HANDLER.postDelayed(runnable, delayMillis);
    }

    public static void runInUIThreadDelay(Runnable runnable, long delayMillis) {
        // Forwards to runInUIThreadDelayed with the same arguments.
        runInUIThreadDelayed(runnable, delayMillis);
    }

    public static void removeFromUIThread(Runnable runnable) {
        // Removes only copies of this Runnable that are still queued; one that is already running
        // is not stopped.
        UI_HANDLER.removeCallbacks(runnable);
    }

    public static void runInGlobalWorkThread(Runnable runnable) {
        GLOBAL_WORKER.execute(runnable);
    }
}
