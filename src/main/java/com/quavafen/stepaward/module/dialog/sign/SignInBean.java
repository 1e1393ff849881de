/*
 * Plain data holder for the sign-in info returned by the server. SignInPresenter receives it
 * through NetworkResultHelper, posts it on EventBus and passes it to the view. Each field has a
 * getter and a setter that do nothing more than read or assign it. Fields never set stay 0, or
 * false for showCommonSign.
 */
package com.quavafen.stepaward.module.dialog.sign;

/**
 * 签到信息
 */
public class SignInBean {

    private int signCount;
    private int receiveTwoCoupon;
    private int receiveThreeCoupon;
    private int signRemainCount;
    private boolean showCommonSign;
    private int commonSignInCoin;
    private long nextSignTimeMillis;

    public int getSignCount() {
        return signCount;
    }

    public void setSignCount(int signCount) {
        this.signCount = signCount;
    }

    public int getReceiveTwoCoupon() {
        return receiveTwoCoupon;
    }

    public void setReceiveTwoCoupon(int receiveTwoCoupon) {
        this.receiveTwoCoupon = receiveTwoCoupon;
    }

    public int getReceiveThreeCoupon() {
        return receiveThreeCoupon;
    }

    public void setReceiveThreeCoupon(int receiveThreeCoupon) {
        this.receiveThreeCoupon = receiveThreeCoupon;
    }

    public int getSignRemainCount() {
        return signRemainCount;
    }

    public void setSignRemainCount(int signRemainCount) {
        this.signRemainCount = signRemainCount;
    }

    public boolean isShowCommonSign() {
        return showCommonSign;
    }

    public void setShowCommonSign(boolean showCommonSign) {
        this.showCommonSign = showCommonSign;
    }

    public int getCommonSignInCoin() {
        return commonSignInCoin;
    }

    public void setCommonSignInCoin(int commonSignInCoin) {
        this.commonSignInCoin = commonSignInCoin;
    }

    public long getNextSignTimeMillis() {
        return nextSignTimeMillis;
    }

    public void setNextSignTimeMillis(long nextSignTimeMillis) {
        this.nextSignTimeMillis = nextSignTimeMillis;
    }
}
