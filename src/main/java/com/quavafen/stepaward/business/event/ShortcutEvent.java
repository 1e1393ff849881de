package com.quavafen.stepaward.business.event;

/**
 * 添加桌面快捷方式（sticky）
 */
public class ShortcutEvent {
}
