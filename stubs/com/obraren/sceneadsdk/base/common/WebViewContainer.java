// Stand-in for outside code: the ad SDK's host of a web page (what the page's calls reach).
package com.obraren.sceneadsdk.base.common;

import android.app.Activity;
import android.view.ViewGroup;

import com.obraren.sceneadsdk.base.beans.AdModuleExcitationBean;

public interface WebViewContainer {
    Activity getActivity();

    void updateTipStatus(int status);

    void setActionButtons(String actions);

    ViewGroup getBannerContainer();

    ViewGroup getNativeAdGroup();

    void showRewardView(AdModuleExcitationBean data);

    void showExitRewardView(AdModuleExcitationBean data);

    void showLoadingDialog();

    void hideLoadingDialog();

    void showLoadingPage();

    void hideLoadingPage();

    void enablePullToRefresh(boolean enable);

    void enableOnResumeOnPause(boolean enable);

    void enableOnBackPressed(boolean enable);

    void pullToRefresh();

    void onRefreshComplete();

    void reload();

    void enableReloadWhenLogin(boolean enable);

    void close();
}
