/*
 * Holds one mutable static flag that other code reads and writes; it starts out false.
 */
package com.quavafen.stepaward.business.utils;

/**
 * 首页 H5 组件挂载通知的开关：whether the page's componentDidMount notice is recorded.
 */
public class MountFlags {

    public static boolean needNotifyMount;
}
