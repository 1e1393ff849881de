package com.quavafen.stepaward.business.event;

/**
 * 新手引导流程结束（sticky）
 */
public class GuideFinishEvent {
}
