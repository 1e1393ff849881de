/*
 * Declares the callbacks through which main-page logic reports tab lists, the new-user reward,
 * upgrade offers and the protocol state to the view; MainView extends it and gives four of them
 * empty defaults.
 */
package com.quavafen.stepaward.module.main.view;

import com.quavafen.stepaward.business.net.bean.guide.GuideRewardInfo;
import com.quavafen.stepaward.module.main.bean.MainTabBean;
import com.quavafen.stepaward.module.main.bean.UpgradeApp;

import java.util.List;

/**
 * 主页 presenter 的回调
 */
public interface IMainActivity {
    void updateTabView(List<MainTabBean> tabBeans, boolean isBlockReload);

    void onGuideRewardDialog(GuideRewardInfo info);

    void onUpgradeDialogDismiss();

    void onUpgradeApp(UpgradeApp upgradeApp);

    void onProtocolConfig(boolean isAgreeProtocol, String content);

    void onProtocolDialog(boolean isAgreeProtocol);
}
