package com.quavafen.stepaward.business.event;

/**
 * 充电奖励
 */
public class ChargeRewardEvent {
}
