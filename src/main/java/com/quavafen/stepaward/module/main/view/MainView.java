/*
 * Adds floating-button control to IMainActivity and gives its upgrade and protocol callbacks empty
 * default bodies, so an implementer must supply only the tab, guide-reward and float-button
 * methods.
 */
package com.quavafen.stepaward.module.main.view;

import com.quavafen.stepaward.module.main.bean.UpgradeApp;

/**
 * 主页视图
 */
public interface MainView extends IMainActivity {
    void showFloatBtnAB(int showFlag);

    void hideFloatBtnAB();

    @Override
    default void onUpgradeDialogDismiss() {
    }

    @Override
    default void onUpgradeApp(UpgradeApp upgradeApp) {
    }

    @Override
    default void onProtocolConfig(boolean isAgreeProtocol, String content) {
    }

    @Override
    default void onProtocolDialog(boolean isAgreeProtocol) {
    }
}
