/*
 * Immutable event holding the step type reported by the hosted page.
 */
package com.quavafen.stepaward.business.event;

/**
 * 计步类型：0 = online (steps are uploaded), 1 = offline (counted, not uploaded)
 */
public class StepTypeEvent {

    public static final int TYPE_ONLINE = 0;
    public static final int TYPE_OFFLINE = 1;

    private final int stepType;

    public StepTypeEvent(int stepType) {
        this.stepType = stepType;
    }

    public int getStepType() {
        return stepType;
    }

    /**
     * Only 1 counts as offline; 0 and any other value the page sends read as not offline.
     */
    public boolean isOfflineStepType() {
        return stepType == TYPE_OFFLINE;
    }
}
