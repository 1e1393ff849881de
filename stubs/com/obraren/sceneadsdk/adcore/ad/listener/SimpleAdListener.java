// Stand-in for outside code: the ad SDK's ad listener, every callback optional.
package com.obraren.sceneadsdk.adcore.ad.listener;

import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;

public class SimpleAdListener {
    public void onAdLoaded() {
    }

    public void onAdFailed(String msg) {
    }

    public void onAdShowed() {
    }

    public void onAdShowFailed() {
    }

    public void onAdShowFailed(ErrorInfo errorInfo) {
        onAdShowFailed();
    }

    public void onAdClicked() {
    }

    public void onVideoFinish() {
    }

    public void onRewardFinish() {
    }

    public void onAdClosed() {
    }
}
