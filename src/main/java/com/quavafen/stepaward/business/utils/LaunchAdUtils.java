/*
 * Detects the app going to the background and coming back by counting started activities across
 * all of them. When the count drops to 0, the time is recorded and the background event is posted.
 * On the next 0-to-1 change, the time spent away is measured and the hot splash may open. The rule
 * is: show it when the interval is positive, the time away reached it, no splash is showing, and
 * the returning activity is not one of the launch screens.
 */
package com.quavafen.stepaward.business.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.stepaward.module.appQuit.AppQuitUtils;
import com.obraren.tool.core.bus.BusUtils;
import com.quavafen.stepaward.module.dialog.guide.GuideRewardUtils;
import com.quavafen.stepaward.module.lauch.LaunchActivity;
import com.quavafen.stepaward.module.lauch.LaunchAdActivity;

/**
 * 热启动开屏：SHOW_AD_DT_TIME is the server's interval in seconds; 0 turns the hot splash off.
 */
public class LaunchAdUtils {

    /**
     * Interval in seconds, assigned by other code; 0 or a negative value disables the hot splash.
     */
    public static int SHOW_AD_DT_TIME = 0;
    public static boolean IS_SIGN_TAB = false;

    /**
     * Opens /launch/LaunchAdActivity when the app returns to the foreground after at least
     * SHOW_AD_DT_TIME seconds in the background. Leaving and coming back are also told to the
     * new-user guide, which calls the user back while its reward waits, to the app-quit report, and
     * posted on BusUtils (11 foreground, 12 background).
     */
    public static class HotLaunchCallbacks implements Application.ActivityLifecycleCallbacks {

        /**
         * Number of activities between onStart and onStop; 0 means no activity is visible.
         */
        private int startedCount;
        /**
         * elapsedRealtime taken when the count last reached 0. It is -1 before the first trip to
         * the background, so a cold start never measures time away.
         */
        private long backgroundSince = -1;

        @Override
        public void onActivityStarted(Activity activity) {
            startedCount++;
            if (startedCount == 1) {
                BusUtils.post(11);
                GuideRewardUtils.backToApp(activity);
                AppQuitUtils.recordPageStart(activity);
            }
            // Only the first start after a recorded background period goes on to the timing check.
            if (startedCount != 1 || backgroundSince < 0) {
                return;
            }
            long awayMillis = SystemClock.elapsedRealtime() - backgroundSince;
            // Cleared at once, so each background period is measured a single time.
            backgroundSince = -1;
            // Example: with SHOW_AD_DT_TIME 30, being away 45000 ms meets the 30000 ms threshold
            // and opens the splash, while 20000 ms does not.
            if (SHOW_AD_DT_TIME > 0 && awayMillis >= SHOW_AD_DT_TIME * 1000L && !LaunchState.isLaunchAdShowing
                    && !(activity instanceof LaunchActivity) && !(activity instanceof LaunchAdActivity)) {
                // Set before navigating, so another foreground return cannot open a second splash;
                // this class never clears it.
                LaunchState.isLaunchAdShowing = true;
                ARouter.getInstance().build("/launch/LaunchAdActivity").navigation(activity);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedCount--;
            // Only the change to 0 counts as leaving, so switching between two activities of the
            // app posts nothing.
            if (startedCount == 0) {
                backgroundSince = SystemClock.elapsedRealtime();
                BusUtils.post(12);
                GuideRewardUtils.leaveApp(activity);
                AppQuitUtils.recordPageEnd(activity);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
