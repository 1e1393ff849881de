/*
 * Static state and helpers for the newbie guide flow. They track whether the guide is finished and
 * whether the user has come back to the app. When the user leaves during an unfinished guide,
 * leaveApp schedules a check five minutes later; if the user is still away, it relaunches the app,
 * shows a reward toast and logs an np_dialog event. Callers are expected to pair leaveApp with
 * backToApp when the app goes to the background and returns. The statistics helpers build
 * JSONObject parameters and send them through StatisticsManager.
 */
package com.quavafen.stepaward.module.dialog.guide;

import android.app.Activity;
import android.content.Context;
import android.text.format.DateUtils;
import android.widget.Toast;

import com.quavafen.stepaward.module.lauch.LaunchActivity;
import com.obraren.sceneadsdk.statistics.StatisticsManager;
import com.obbevan.chargelibrary.utils.ThreadUtils;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppNavigationHelper;

public class GuideRewardUtils {

    /**
     * Written by leave and back calls and read later inside the delayed runnable, hence volatile.
     */
    private static volatile boolean isBackApp;
    /**
     * Starts true, so leaveApp does nothing until some caller sets it to false.
     */
    private static boolean isFinishGuide = true;
    /**
     * The last value given to setProgress, 0 by default, is reported in withdraw_03 events.
     */
    private static int sProgressCount;

    public static void setProgress(int progress) {
        sProgressCount = progress;
    }

    public static void setIsFinishGuide(boolean isFinish) {
        isFinishGuide = isFinish;
    }

    public static boolean isFinishGuide() {
        return isFinishGuide;
    }

    public static void leaveApp(Activity activity) {
        // Cleared on every leave, so only a backToApp after this call cancels the pull-back.
        isBackApp = false;
        if (isFinishGuide) {
            return;
        }
        ThreadUtils.runInUIThreadDelayed(() -> {
            // Both flags are read again when the delay expires, so returning or finishing the
            // guide within five minutes stops the relaunch. The runnable itself is never removed,
            // so each leave schedules its own check.
            if (!isBackApp && !isFinishGuide) {
                LaunchActivity.isLaunchMainPage = false;
                AppNavigationHelper.launchApp(activity.getApplicationContext(), activity.getPackageName());
                Toast.makeText(activity, "请领取8.8元新人奖励", Toast.LENGTH_LONG).show();
                statisticsNpDialog(activity, "5分钟回拉");
            }
        }, DateUtils.MINUTE_IN_MILLIS * 5);
    }

    public static void backToApp(Activity activity) {
        isBackApp = true;
    }

    public static void statisticsNpDialog(Context context, String type) {
        JSONObject params = new JSONObject();
        try {
            params.put("dlg_enter", "客户端");
            params.put("dlg_state", type);
            StatisticsManager.getIns(context).doStatistics("np_dialog", params);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void statisticsWithdraw(Context context, String type) {
        JSONObject params = new JSONObject();
        try {
            params.put("withdraw_03_type", type);
            params.put("withdraw_03_progress", sProgressCount);
            StatisticsManager.getIns(context).doStatistics("withdraw_03", params);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void statisticsBackPress(Context context) {
        JSONObject params = new JSONObject();
        try {
            params.put("dlg_state", "全局返回");
            StatisticsManager.getIns(context).doStatistics("np_dialog", params);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
