/*
 * Registers one step-counter sensor listener per process and sends every reading, converted to
 * today's steps by StepUtils, to whichever OnStepCounterListener was passed last. Later calls only
 * swap the listener and report success. If there is no sensor, nothing is registered, so a later
 * call tries again.
 */
package com.obbevan.stepcounter;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.obbevan.stepcounter.bean.StepEvent;
import com.obbevan.stepcounter.utils.StepUtils;

import java.util.Calendar;

/**
 * 计步：listens to the step-counter sensor once; the latest listener gets each change.
 */
public class StepCounterHelper {

    private static SensorEventListener sSensorListener;
    /**
     * Volatile because the sensor callback reads it without taking the lock that startStepCount
     * holds.
     */
    private static volatile OnStepCounterListener sListener;

    public interface OnStepCounterListener {
        void onInit(boolean initSuccess);

        void onStepChange(StepEvent stepEvent);
    }

    public static synchronized void startStepCount(Context context, OnStepCounterListener listener) {
        // Replaced before the early return, so the newest caller gets all later changes and the
        // previous one gets none.
        sListener = listener;
        if (sSensorListener != null) {
            // Already registered: reports success without checking the sensor again.
            listener.onInit(true);
            return;
        }
        Context appContext = context.getApplicationContext();
        SensorManager sensorManager = (SensorManager) appContext.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager != null ? sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER) : null;
        if (sensor == null) {
            listener.onInit(false);
            return;
        }
        StepUtils stepUtils = new StepUtils(appContext);
        sSensorListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                long now = System.currentTimeMillis();
                // The sensor reports a float total since boot; it is cut to an int and turned into
                // today's count, with now marking the day.
                StepEvent stepEvent = new StepEvent(stepUtils.onSensorTotal((int) event.values[0], now), now);
                OnStepCounterListener current = sListener;
                if (current != null) {
                    current.onStepChange(stepEvent);
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
        // onInit receives whether registration was accepted.
        listener.onInit(sensorManager.registerListener(sSensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL));
    }

    public static void saveStepNum(int steps, Context context) {
        // Sets today's count directly; later readings count on from it, as described in
        // StepUtils.saveTodayStep.
        new StepUtils(context).saveTodayStep(steps);
    }

    /** The first five minutes of the day. */
    public static boolean isMidnight() {
        Calendar now = Calendar.getInstance();
        // True from 00:00 through 00:04.
        return now.get(Calendar.HOUR_OF_DAY) == 0 && now.get(Calendar.MINUTE) < 5;
    }
}
