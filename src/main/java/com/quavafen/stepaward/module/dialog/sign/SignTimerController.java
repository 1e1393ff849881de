/*
 * Decides when the sign-in dialog opens on its own. Each SignInBean posted on EventBus restarts a
 * delay. When the delay ends, the dialog opens at /main/Dialog/SignInDialog only if other home
 * dialogs are finished, the sign tab is visible and the activity is in the foreground; otherwise
 * waitToShow is set. setSignTabVisible and setOtherDialogFinished open the deferred dialog once
 * their own checks pass, and lifecycle events keep the foreground flag current.
 */
package com.quavafen.stepaward.module.dialog.sign;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.quavafen.stepaward.module.main.model.MainCacheDataModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import unnamed.DelayTaskUtils;

/**
 * 签到定时器管理类
 */
public class SignTimerController implements LifecycleEventObserver {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile SignTimerController instance;
    private MainCacheDataModel mMainCacheDataModel;
    private volatile boolean isSignTabVisible = false;//签到tab是否显示
    private volatile boolean isOtherDialogFinished;//主页其他dialog导流是否显示完毕
    private long TIME_DELAY = 10 * 60 * 1000;//弹窗周期
    private long delayStartTime;//定时开始时间
    private volatile boolean waitToShow;//是否显示弹窗 => 定时结束后，其他条件未达成
    private volatile boolean usageOut;//是否签到次数已经用尽
    private Context context;
    private boolean isActivityForeground;

    private Runnable delayRunnable = () -> {
        //符合展示弹窗
        if ( isOtherDialogFinished && isSignTabVisible && isActivityForeground) {
            ARouter.getInstance()
                    .build("/main/Dialog/SignInDialog")
                    .withString("enter", "自动弹出")
                    .navigation();
            waitToShow = false;
        } else {
            //等待符合时展示
            waitToShow = true;
        }
    };

    public static SignTimerController getInstance(Context context) {
        if (instance == null) {
            synchronized (SignTimerController.class) {
                if (instance == null) {
                    // Holds the application context so the singleton does not keep the caller's
                    // activity alive.
                    instance = new SignTimerController(context.getApplicationContext());
                    instance.mMainCacheDataModel = new MainCacheDataModel(context);
                }
            }
        }
        return instance;
    }

    private SignTimerController(Context context) {
        // This class never unregisters, so the singleton keeps receiving SignInBean events.
        EventBus.getDefault().register(this);
        this.context = context;
    }

    @Subscribe
    public void onSignInEvent(SignInBean signInBean) {
        if (signInBean == null) {
            return;
        }
        LogUtils.loge("sign", "sign============================");
        // Drops any popup already scheduled and clears the deferred flag before rescheduling.
        DelayTaskUtils.cancel(delayRunnable);
        waitToShow = false;

        if (signInBean.getSignRemainCount() > 0) {
            usageOut = false;
            // Example: two sign-ins left and a next time of 600000 schedule the popup ten minutes
            // from now; zero left marks usage out and schedules nothing.
            DelayTaskUtils.postDelayed(delayRunnable, signInBean.getNextSignTimeMillis());
            delayStartTime = System.currentTimeMillis();
        } else {
            usageOut = true;
        }
    }

    public void setSignTabVisible(boolean visible) {
        isSignTabVisible = visible;

        // A popup deferred by the timer opens as soon as the tab shows, provided the other dialogs
        // are finished.
        if (isOtherDialogFinished && isSignTabVisible && waitToShow) {
            ARouter.getInstance()
                    .build("/main/Dialog/SignInDialog")
                    .withString("enter", "自动弹出")
                    .navigation();
            waitToShow = false;
        } else if (visible && !usageOut) {
            new SignInPresenter(context).requestSignInData();
        }
    }

    public void setOtherDialogFinished(boolean finished) {
        isOtherDialogFinished = finished;

        if (isOtherDialogFinished && isSignTabVisible && waitToShow) {
            ARouter.getInstance()
                    .build("/main/Dialog/SignInDialog")
                    .withString("enter", "自动弹出")
                    .navigation();
            waitToShow = false;
        }
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner lifecycleOwner, @NonNull Lifecycle.Event event) {
        // Tracks the foreground state of whichever owner this observer is added to; only resume
        // and pause change it.
        if(event.equals(Lifecycle.Event.ON_RESUME)){
            isActivityForeground = true;
        }else if(event.equals(Lifecycle.Event.ON_PAUSE)){
            isActivityForeground = false;
        }
    }
}
