package com.quavafen.stepaward.testing;

import com.quavafen.base.network.NetParams;
import com.quavafen.stepaward.StepAwardApp;

import stubserver.AppServer;

/**
 * The Application under Robolectric (robolectric.properties): a fresh server replacement for each
 * test, the app pointed at it, and ARouter's route tables registered as the Gradle plugin would
 * (Robolectric has no dex files for ARouter to scan). ButterKnife's static click debounce is reset.
 */
public class TestApp extends StepAwardApp {

    public static AppServer server;

    @Override
    public void onCreate() {
        try {
            if (server != null) {
                server.stop();
            }
            server = new AppServer().start();
            NetParams.setBaseHost(server.baseUrl());
            ARouterJvm.reset();
            ARouterJvm.registerLikeThePlugin();
            java.lang.reflect.Field enabled =
                    Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (Exception e) {
            throw new AssertionError("could not start the server replacement or reset ARouter", e);
        }
        super.onCreate();
    }
}
