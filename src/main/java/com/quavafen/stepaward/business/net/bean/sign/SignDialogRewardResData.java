/*
 * Reply for the sign-in reward dialog: days signed, coins awarded and a nested info object.
 */
package com.quavafen.stepaward.business.net.bean.sign;

/**
 * 每日签到奖励
 */
public class SignDialogRewardResData {

    private int signCount;
    private int signInAwardCoin;
    /**
     * Null when never set, so check it before calling isNewVer.
     */
    private StepSignInInfo stepSignInInfo;

    public int getSignCount() {
        return signCount;
    }

    public void setSignCount(int signCount) {
        this.signCount = signCount;
    }

    public int getSignInAwardCoin() {
        return signInAwardCoin;
    }

    public void setSignInAwardCoin(int signInAwardCoin) {
        this.signInAwardCoin = signInAwardCoin;
    }

    public StepSignInInfo getStepSignInInfo() {
        return stepSignInInfo;
    }

    public void setStepSignInInfo(StepSignInInfo stepSignInInfo) {
        this.stepSignInInfo = stepSignInInfo;
    }

    /**
     * Holds a single newVer flag, which is false until set.
     */
    public static class StepSignInInfo {

        private boolean newVer;

        public boolean isNewVer() {
            return newVer;
        }

        public void setNewVer(boolean newVer) {
            this.newVer = newVer;
        }
    }
}
