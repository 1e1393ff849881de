/*
 * Reply for the new-user reward: a watched-ad flag and a reward value.
 */
package com.quavafen.stepaward.business.net.bean.guide;

/**
 * 新手奖励：checkWatchAd is true once the new user has watched the reward video
 */
public class GuideRewardInfo {

    private boolean checkWatchAd;
    /**
     * Kept as a String, so the caller must parse it before using it as a number.
     */
    private String newUserReward;

    public boolean isCheckWatchAd() {
        return checkWatchAd;
    }

    public void setCheckWatchAd(boolean checkWatchAd) {
        this.checkWatchAd = checkWatchAd;
    }

    public String getNewUserReward() {
        return newUserReward;
    }

    public void setNewUserReward(String newUserReward) {
        this.newUserReward = newUserReward;
    }
}
