/*
 * Application start-up, in order: utilities, the saved token into NetParams, the router,
 * analytics, the ad SDK pointed at the same server as the app's requests, the SDK's logout hint
 * and protocol launcher, and a lifecycle listener for hot-launch ads.
 */
package com.quavafen.stepaward;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.quavafen.base.network.NetParams;
import com.quavafen.stepaward.business.utils.LaunchAdUtils;
import com.quavafen.stepaward.module.logout.BeforeLogoutHandler;
import com.quavafen.web.WebProtocols;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import unnamed.UserSession;

public class StepAwardApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Registers the application that Utils.getApp() returns everywhere, so it comes before
        // anything that calls it.
        Utils.init(this);
        // Restores the saved login token, so the very first request already carries it.
        NetParams.setAccessToken(UserSession.getToken());
        ARouter.init(this);
        SensorsDataAPI.startWithConfigOptions(this, new SAConfigOptions(""));
        SceneAdSdk.init(this, NetParams.getBaseHost());
        SceneAdSdk.setBeforeLogoutHint(new BeforeLogoutHandler());
        SceneAdSdk.setLaunchHandler(WebProtocols::launch);
        registerActivityLifecycleCallbacks(new LaunchAdUtils.HotLaunchCallbacks());
    }
}
