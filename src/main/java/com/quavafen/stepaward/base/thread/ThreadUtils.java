package com.quavafen.stepaward.base.thread;

/**
 * 线程工具（与计步库的 ThreadUtils 同一实现）
 */
public class ThreadUtils extends com.obbevan.chargelibrary.utils.ThreadUtils {
}
