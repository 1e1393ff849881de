/*
 * Reply holding one coin count, which is zero until set.
 */
package com.quavafen.stepaward.business.net.bean.coin;

/**
 * 金豆奖励
 */
public class CoinResponseData {

    private int coinCount;

    public int getCoinCount() {
        return coinCount;
    }

    public void setCoinCount(int coinCount) {
        this.coinCount = coinCount;
    }
}
