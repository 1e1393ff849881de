package com.quavafen.stepaward.module.dialog.sign;

/**
 * 签到红包已领取：sign data is loaded again
 */
public class RedPacketEvent {
}
