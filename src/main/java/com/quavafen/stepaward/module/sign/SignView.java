/*
 * View callbacks for the daily sign-in page: the sign data, the reminder switch state, and the
 * reward dialog's data or the failure to load it.
 */
package com.quavafen.stepaward.module.sign;

import com.quavafen.stepaward.business.activity.IBaseView;
import com.quavafen.stepaward.business.net.bean.sign.SignDialogRewardResData;
import com.quavafen.stepaward.business.net.bean.sign.SignResponseData;

/**
 * 每日签到页视图
 */
public interface SignView extends IBaseView {
    void showSignData(SignResponseData signResponseData);

    void updateSignRemindStatus(boolean isOpen);

    void loadRewardDialog(SignDialogRewardResData resData);

    void loadRewardDialogFail();
}
