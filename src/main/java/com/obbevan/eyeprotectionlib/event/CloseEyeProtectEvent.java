package com.obbevan.eyeprotectionlib.event;

/**
 * 护眼模式已关闭
 */
public class CloseEyeProtectEvent {
}
