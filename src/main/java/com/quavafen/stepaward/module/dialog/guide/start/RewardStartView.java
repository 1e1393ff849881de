/*
 * Callbacks the presenter uses to report back to the reward start dialog.
 */
package com.quavafen.stepaward.module.dialog.guide.start;

import com.quavafen.stepaward.business.net.bean.account.UserInfo;

public interface RewardStartView {
    // 已获取用户Coin
    void getCoin(UserInfo userInfo);

    // 完成看广告的流程
    void finishWatchAd();
}
