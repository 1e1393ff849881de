/*
 * Callbacks the invite presenter uses to deliver results; the error and refresh methods come from
 * IBaseView.
 */
package com.quavafen.stepaward.module.invite;

import com.quavafen.stepaward.business.activity.IBaseView;
import com.quavafen.stepaward.business.net.bean.account.LoginResultBean;
import com.quavafen.stepaward.business.net.bean.invite.InviteInfoBean;

public interface InviteView extends IBaseView {

    // 验证邀请码
    void verifyResult(LoginResultBean.CheckInviteResponse res);

    // 获取邀请信息
    void getInviteInfoResult(InviteInfoBean bean);
}
