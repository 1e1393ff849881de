package com.quavafen.stepaward.module.withdraw;

import com.obraren.sceneadsdk.base.common.BaseView;

/**
 * 提现动作
 *
 */
public interface WithdrawActions extends BaseView {

    /**
     * 拨打电话
     *
     * @param number 电话号码
     */
    void callPhone(String number);

    /**
     * 获取提现成功参数
     */
    String getWithdrawSuccessParams();

    /**
     * 跳转签到页
     */
    void gotoSignPage();

    /**
     * 跳转提现成功页
     */
    void gotoSuccessPage(float amount, String orderNo, long time);

    /**
     * 登录
     */
    void login();
}
