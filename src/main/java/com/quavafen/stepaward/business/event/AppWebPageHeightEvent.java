/*
 * Carries the content height a hosted web page reports through AppWebBridge.setPageHeight.
 */
package com.quavafen.stepaward.business.event;

/**
 * 网页内容高度（dp）
 */
public class AppWebPageHeightEvent {

    private final int height;

    public AppWebPageHeightEvent(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
