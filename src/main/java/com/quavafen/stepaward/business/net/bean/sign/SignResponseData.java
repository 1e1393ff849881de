/*
 * Sign-in state: a coupon flag, the total and today's sign counts, a reminder flag and the coin
 * state.
 */
package com.quavafen.stepaward.business.net.bean.sign;

/**
 * 每日签到数据：coinState 1 = today's sign reward is waiting
 */
public class SignResponseData {

    private boolean receiveCoupon;
    /**
     * signCount and signCountToday are separate fields, and nothing here ties one to the other.
     */
    private int signCount;
    private boolean signReminderStatus;
    /**
     * An int, not a flag, so callers should compare it with 1 rather than test for nonzero.
     */
    private int coinState;
    private int signCountToday;

    public boolean isReceiveCoupon() {
        return receiveCoupon;
    }

    public void setReceiveCoupon(boolean receiveCoupon) {
        this.receiveCoupon = receiveCoupon;
    }

    public int getSignCount() {
        return signCount;
    }

    public void setSignCount(int signCount) {
        this.signCount = signCount;
    }

    public boolean isSignReminderStatus() {
        return signReminderStatus;
    }

    public void setSignReminderStatus(boolean signReminderStatus) {
        this.signReminderStatus = signReminderStatus;
    }

    public int getCoinState() {
        return coinState;
    }

    public void setCoinState(int coinState) {
        this.coinState = coinState;
    }

    public int getSignCountToday() {
        return signCountToday;
    }

    public void setSignCountToday(int signCountToday) {
        this.signCountToday = signCountToday;
    }
}
