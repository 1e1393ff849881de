/*
 * Single process-wide flag that LaunchAdUtils sets before opening the hot splash and checks to
 * avoid opening another.
 */
package com.quavafen.stepaward.business.utils;

/**
 * 热启动开屏是否正在展示
 */
public class LaunchState {
    public static boolean isLaunchAdShowing = false;
}
