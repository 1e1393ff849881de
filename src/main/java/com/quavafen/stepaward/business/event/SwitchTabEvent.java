/*
 * Event carrying the id of the main tab to show; the field is public and mutable.
 */
package com.quavafen.stepaward.business.event;

/**
 * 切换主页 Tab
 */
public class SwitchTabEvent {

    public int tabId;

    public SwitchTabEvent(int tabId) {
        this.tabId = tabId;
    }
}
