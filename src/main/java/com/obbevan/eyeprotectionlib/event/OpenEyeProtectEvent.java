package com.obbevan.eyeprotectionlib.event;

/**
 * 护眼模式已开启
 */
public class OpenEyeProtectEvent {
}
