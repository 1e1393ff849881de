/*
 * Event with one public, mutable flag that tells receivers whether to show the guide.
 */
package com.quavafen.stepaward.business.event;

/**
 * 引导设置动态壁纸：true = the guide is due on this device
 */
public class WallpaperSetEvent {

    public boolean showGuide;

    public WallpaperSetEvent(boolean showGuide) {
        this.showGuide = showGuide;
    }
}
