/*
 * Wraps the withdraw AB info; a FuliFragmentEvent of type 1 carries an instance as its data.
 */
package com.quavafen.stepaward.business.net.bean.account;

/**
 * 提现配置
 */
public class WithdrawConfig {

    /**
     * Null until set.
     */
    private JbbWithdrawAbInfo jbbWithdrawAb;

    public JbbWithdrawAbInfo getJbbWithdrawAb() {
        return jbbWithdrawAb;
    }

    public void setJbbWithdrawAb(JbbWithdrawAbInfo jbbWithdrawAb) {
        this.jbbWithdrawAb = jbbWithdrawAb;
    }
}
