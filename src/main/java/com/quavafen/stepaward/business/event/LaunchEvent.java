/*
 * Immutable event carrying a single int code for the launch flow.
 */
package com.quavafen.stepaward.business.event;

/**
 * 启动流程事件：1 = the protocol was agreed from the cover
 */
public class LaunchEvent {

    private final int what;

    public LaunchEvent(int what) {
        this.what = what;
    }

    public int getWhat() {
        return what;
    }
}
