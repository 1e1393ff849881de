/*
 * Response body for the overlay permission award: the coin count given and the multiple for the
 * doubled offer, held in int fields with plain accessors.
 */
package com.quavafen.stepaward.module.networkDataUsage.model.bean;

/**
 * 流量悬浮窗权限奖励：the beans given and the multiple the double offer pays
 */
public class RespPermissionAward {

    private int userFlowCoin;
    private int multiple;

    public int getUserFlowCoin() {
        return userFlowCoin;
    }

    public void setUserFlowCoin(int userFlowCoin) {
        this.userFlowCoin = userFlowCoin;
    }

    public int getMultiple() {
        return multiple;
    }

    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }
}
