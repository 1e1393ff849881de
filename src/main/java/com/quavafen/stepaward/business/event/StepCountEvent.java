/*
 * Immutable event carrying today's step total as an int.
 */
package com.quavafen.stepaward.business.event;

/**
 * 今日步数变化
 */
public class StepCountEvent {

    private final int stepCount;

    public StepCountEvent(int stepCount) {
        this.stepCount = stepCount;
    }

    public int getStepCount() {
        return stepCount;
    }
}
