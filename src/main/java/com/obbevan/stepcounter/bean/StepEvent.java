/*
 * Holds today's step count and the time in milliseconds when it was taken; the count can be
 * changed later, the time cannot.
 */
package com.obbevan.stepcounter.bean;

/**
 * 计步变化：today's steps at currentTime
 */
public class StepEvent {

    private int todayStepNum;
    private final long currentTime;

    public StepEvent(int todayStepNum, long currentTime) {
        this.todayStepNum = todayStepNum;
        this.currentTime = currentTime;
    }

    public int getTodayStepNum() {
        return todayStepNum;
    }

    public void setTodayStepNum(int todayStepNum) {
        this.todayStepNum = todayStepNum;
    }

    public long getCurrentTime() {
        return currentTime;
    }
}
