/*
 * Callback a view implements to receive the permission coin reward.
 */
package com.quavafen.stepaward.module.autopermission.views;

public interface IAutoPermissionView {
    /**
     * @param coinNum 开启权限可得的金币
     * @param isAward 是否已领取过
     */
    void onGetAwardCoin(int coinNum, boolean isAward);
}
