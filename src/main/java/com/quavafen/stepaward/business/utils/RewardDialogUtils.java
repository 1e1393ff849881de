/*
 * Process-wide flag marking the reward dialog as showing; resetRewardDialog sets it back to false.
 */
package com.quavafen.stepaward.business.utils;

/**
 * 签到奖励弹窗是否在展示
 */
public class RewardDialogUtils {

    public static boolean rewardDialogShowing = false;

    public static void resetRewardDialog() {
        rewardDialogShowing = false;
    }
}
