/*
 * View side of the sign-in presenter: it gets signInData or signInDataFail after loading, and
 * doubleSuccess or doubleFail after the double-reward request.
 */
package com.quavafen.stepaward.module.dialog.sign;

import com.quavafen.stepaward.business.activity.IBaseView;

/**
 * 签到弹窗视图
 */
public interface SignInContractView extends IBaseView {
    void signInData(SignInBean signInBean);

    void signInDataFail();

    void doubleSuccess();

    void doubleFail();

    void setCloseIcon(boolean show);
}
