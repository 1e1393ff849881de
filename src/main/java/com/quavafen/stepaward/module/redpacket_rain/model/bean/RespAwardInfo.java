/*
 * Response body for the red-packet rain award: the multiple and the coin count, each an int with a
 * getter and setter.
 */
package com.quavafen.stepaward.module.redpacket_rain.model.bean;

/**
 * 红包雨奖励
 */
public class RespAwardInfo {

    private int multiple;
    private int coin;

    public int getMultiple() {
        return multiple;
    }

    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }
}
