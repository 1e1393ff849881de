/*
 * Process-wide singleton that starts the step sensor through StepCounterHelper, publishes step
 * changes on EventBus and periodically uploads the count through StepReporter, which calls back
 * into this class. When the step type has changed or a resync is needed, resume sets the paused
 * flag and asks the reporter for a base step. onStepInit or onStepResume then clear the pause and
 * restart counting. The paused flag, baseStep and lastReportTime are shared between these
 * callbacks and the sensor listener.
 */
package com.quavafen.stepaward.module.step;

import android.content.Context;

import com.quavafen.stepaward.business.event.StepCountEvent;
import com.obbevan.stepcounter.StepCounterHelper;
import com.obbevan.stepcounter.bean.StepEvent;
import com.obbevan.stepcounter.utils.StepUtils;

import org.greenrobot.eventbus.EventBus;

import unnamed.StepCounterStat;
import unnamed.StepReportCallback;
import unnamed.StepReporter;

/**
 * 步数统计相关管理类
 */

public class StepCounterManager implements StepReportCallback {

    private static final Object LOCK = new Object();

    private static StepCounterManager instance = null;

    private Context appContext;

    private StepReporter stepReporter;

    // 步数上传间隔（毫秒）
    private final long reportIntervalMs = 4000L;
    private long lastReportTime = 0;


    private boolean paused = false;

    // 记录基准步数
    private int baseStep = 0;

    /**
     * With a null context no reporter is built and appContext stays null, so resume and
     * startCounting then do nothing.
     */
    private StepCounterManager(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
            stepReporter = new StepReporter(appContext, this);
        }
    }

    /**
     * Only the first call's context is used; later calls return the same instance whatever context
     * they pass.
     */
    public static StepCounterManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new StepCounterManager(context);
                }
            }
        }
        return instance;
    }


    /**
     * 调起监听，传感器初始化等操作
     */
    public void resume() {
        if (appContext != null) {
            // isStepTypeChanged is read a second time so the changed flag is cleared only when it
            // was set. Setting paused before fetchBaseStep makes the listener ignore sensor events
            // until the reporter calls onStepInit or onStepResume. startCounting runs in either
            // case.
            if (StepPreferenceUtils.isStepTypeChanged(appContext) || StepPreferenceUtils.needsResync(appContext)) {
                if (StepPreferenceUtils.isStepTypeChanged(appContext)) {
                    StepPreferenceUtils.setStepTypeChanged(appContext, false);
                }
                paused = true;
                stepReporter.fetchBaseStep();
            }
            startCounting();
        }
    }


    /**
     * 开始计步
     */
    public void startCounting() {
        if (appContext != null) {
            StepCounterHelper.startStepCount(appContext, new StepCounterHelper.OnStepCounterListener() {
                @Override
                public void onInit(boolean initSuccess) {
                    StepCounterStat.onSensorInit(true, initSuccess);
                }

                @Override
                public void onStepChange(StepEvent stepEvent) {
                    if (paused) {
                        // 暂停
                        return;
                    }
                    if (appContext == null) {
                        return;
                    }

                    // A reading below the base step is raised to it. The base is saved as today's
                    // count, the corrected StepEvent is posted, and baseStep is reset to 0 so the
                    // correction happens only once. For example, a base of 500 and a reading of
                    // 120 publish 500.
                    if (stepEvent.getTodayStepNum() < baseStep) {
                        StepCounterHelper.saveStepNum(baseStep, appContext);
                        stepEvent.setTodayStepNum(baseStep);
                        EventBus.getDefault().post(stepEvent);
                        baseStep = 0;
                    }
                    // 计步变动，通知UI更新
                    EventBus.getDefault().post(new StepCountEvent(stepEvent.getTodayStepNum()));

                    // 计步不上传并且没有调起上传
                    if (!StepPreferenceUtils.isPaused(appContext) && !StepPreferenceUtils.isOfflineStepType(appContext)) {
                        // 距上次上传超过间隔时上传一次数据
                        if (stepEvent.getCurrentTime() - lastReportTime >= reportIntervalMs) {
                            // With lastReportTime 0 and the 4000 ms interval, an event at time
                            // 3999 is skipped, while one at 4000 uploads and becomes the new
                            // reference time.
                            lastReportTime = stepEvent.getCurrentTime();
                            if (stepReporter != null) {
                                stepReporter.uploadStep(stepEvent.getTodayStepNum());
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 步数重置
     * @param baseStep
     */
    @Override
    public void onStepInit(int baseStep) {
        // Called by the reporter after fetchBaseStep. The stored base takes effect on the next
        // sensor reading that falls below it.
        this.baseStep = baseStep;
        paused = false;
        startCounting();
    }

    /**
     * 恢复计步
     */
    @Override
    public void onStepResume() {
        paused = false;
        // Uploads the locally stored total before restarting the sensor, so the server gets the
        // current count even if no new step arrives.
        if (stepReporter != null && appContext != null) {
            StepUtils stepUtils = new StepUtils(appContext);
            stepReporter.uploadStep(stepUtils.getTotalStepNum());
        }
        startCounting();
    }

    private void restartIfNewDay(Context context) {
        // Restarts counting only when the helper reports midnight and the stored day differs from
        // the current time.
        if (StepCounterHelper.isMidnight()) {
            StepUtils stepUtils = new StepUtils(context);
            if (!stepUtils.isTheSameDay(System.currentTimeMillis())) {
                startCounting();
            }
        }
    }
}
