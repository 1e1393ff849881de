/*
 * Holds one process-wide FloatWindowUtils for showing and hiding the filter window, either at once
 * or on daily schedules. show and hide act immediately and can post OpenEyeProtectEvent or
 * CloseEyeProtectEvent. startTimeTimer and closeTimeTimer each run a Timer that first fires at a
 * given epoch time and then every 24 hours. The timer threads do not touch the window; they send
 * messages to handler, which shows with the saved strength (what 1) or hides and posts the close
 * event (what 2). mIsTaskCanceled is shared: cancelTask sets it and either scheduling call clears
 * it for both timers.
 */
package com.obbevan.eyeprotectionlib.utils;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.obbevan.eyeprotectionlib.event.CloseEyeProtectEvent;
import com.obbevan.eyeprotectionlib.event.OpenEyeProtectEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class ShowFloatWindowUtils {
    /**
     * Guards creation of INSTANCE in the double-checked block below.
     */
    private static final Object LOCK = new Object();
    private static ShowFloatWindowUtils INSTANCE;
    private FloatWindowUtils mFloatWindowUtils;
    private Timer mStartTimer, mCloseTimer;
    private boolean mIsTaskCanceled = false;

    /**
     * Only the context passed on the first call is used; later contexts are ignored once INSTANCE
     * exists.
     */
    public static ShowFloatWindowUtils getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (LOCK) {
                if (INSTANCE == null) {
                    INSTANCE = new ShowFloatWindowUtils(context);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Private so instances come only from getInstance.
     */
    private ShowFloatWindowUtils(Context context) {
        mFloatWindowUtils = new FloatWindowUtils();
        mFloatWindowUtils.init(context);
    }

    public void setBlueFilter(int blueFilterStrong) {
        if (mFloatWindowUtils != null) {
            mFloatWindowUtils.setBlueFilter(blueFilterStrong);
        }
    }

    /**
     * @param context   上下文
     * @param sendEvent 是否发送eventbus事件
     */
    public void show(Context context, boolean sendEvent) {
        if (mFloatWindowUtils != null) {
            // Without overlay permission from M on, nothing is shown and no event is posted.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)) {
                mFloatWindowUtils.show();
                if (sendEvent) {
                    EventBus.getDefault().post(new OpenEyeProtectEvent());
                }
            }
        }
    }

    public void hide(boolean sendEvent) {
        if (mFloatWindowUtils != null) {
            mFloatWindowUtils.hide();
            if (sendEvent) {
                EventBus.getDefault().post(new CloseEyeProtectEvent());
            }
        }
    }

    /**
     * startTimeToGo is an absolute epoch time in milliseconds, not a delay. Any earlier start
     * timer is cancelled first, so only one open schedule exists.
     */
    public void startTimeTimer(final Context context, long startTimeToGo) {
        if (mStartTimer != null) {
            mStartTimer.cancel();
            mStartTimer.purge();
            mStartTimer = null;
        }
        mStartTimer = new Timer();
        final Context appContext = context.getApplicationContext();
        TimerTask startTask = new TimerTask() {
            @Override
            public void run() {
                if (!mIsTaskCanceled) {
                    // Permission is checked at each firing, so a day without it is skipped while
                    // the daily schedule keeps running.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(appContext)) {
                        // The strength is read from saved settings at each firing, so changes made
                        // after scheduling still apply.
                        int value = CommonUtils.getStrengthNum(appContext);
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.arg1 = value;
                        // The window is changed on the handler's thread, not on the Timer thread.
                        handler.sendMessage(msg);
                        CommonUtils.saveEyeProtectSwitch(appContext, true);
                        EventBus.getDefault().post(new OpenEyeProtectEvent());
                    }
                }
            }
        };

        Date startDate = new Date();
        startDate.setTime(startTimeToGo);
        mIsTaskCanceled = false;
        try {
            // The period is 1000 × 60 × 60 × 24 = 86,400,000 ms, well within int range. A first
            // time in the past makes Timer run the task at once; a negative time throws, and the
            // empty catch then leaves this timer with nothing scheduled.
            mStartTimer.schedule(startTask, startDate, 1000 * 60 * 60 * 24);
        } catch (Exception e) {

        }
    }

    /**
     * Mirrors startTimeTimer for closing: it replaces any earlier close timer and fires at
     * closeTimeToGo, then every 24 hours.
     */
    public void closeTimeTimer(Context context, long closeTimeToGo) {
        if (mCloseTimer != null) {
            mCloseTimer.cancel();
            mCloseTimer.purge();
            mCloseTimer = null;
        }
        mCloseTimer = new Timer();
        final Context appContext = context.getApplicationContext();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                if (!mIsTaskCanceled) {
                    Message msg = Message.obtain();
                    msg.what = 2;
                    handler.sendMessage(msg);
                    // The saved switch goes off on each firing, while the handler hides the window
                    // and posts the close event.
                    CommonUtils.saveEyeProtectSwitch(appContext, false);
                }
            }
        };

        Date closeDate = new Date();
        closeDate.setTime(closeTimeToGo);
        mIsTaskCanceled = false;
        try {
            mCloseTimer.schedule(timerTask, closeDate, 1000 * 60 * 60 * 24);
        } catch (Exception e) {

        }

    }

    /**
     * Setting the flag first makes a task that is already running skip its work; cancelling both
     * timers stops later firings.
     */
    public void cancelTask() {
        mIsTaskCanceled = true;
        if (mStartTimer != null) {
            mStartTimer.cancel();
            mStartTimer.purge();
            mStartTimer = null;
        }
        if (mCloseTimer != null) {
            mCloseTimer.cancel();
            mCloseTimer.purge();
            mCloseTimer = null;
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance, so
     * that thread must have one, and all window calls run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                int value = msg.arg1;
                if (mFloatWindowUtils != null) {
                    mFloatWindowUtils.show();
                    // The window is shown before the strength is applied.
                    mFloatWindowUtils.setBlueFilter(value);
                }
            } else if (msg.what == 2) {
                // Passing true makes the timed close post CloseEyeProtectEvent, as the open path
                // posts its own event.
                hide(true);
            }
        }
    };
}
