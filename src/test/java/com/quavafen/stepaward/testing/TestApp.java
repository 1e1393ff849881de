/*
 * Each time Robolectric creates the application, onCreate first tears down what the previous test
 * left. It stops the old server, starts a new one, and points NetParams at it. It then clears
 * static state and rebuilds ARouter's tables, and only after all that runs the app's own startup
 * through super.onCreate. Any failure in these steps aborts with an AssertionError, so no test
 * runs against the previous test's host, queue or singletons. After startup, a lifecycle callback
 * keeps LIVE, the list of activities created and not yet destroyed, which AppTestBase reads.
 */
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

    /**
     * Static, so it outlives one Application instance; the next onCreate uses it to stop the old
     * server before starting its own.
     */
    public static AppServer server;

    /** The app's process-wide singletons, dropped so that each test starts as a fresh process. */
    private static final String[] SINGLETONS = {
            "org.greenrobot.eventbus.EventBus#defaultInstance",
            "com.quavafen.stepaward.module.dialog.sign.SignTimerController#instance",
            "com.quavafen.stepaward.module.step.StepCounterManager#instance",
            "com.quavafen.stepaward.module.charge.ChargeManager#sInstance",
            "com.obbevan.eyeprotectionlib.utils.ShowFloatWindowUtils#INSTANCE",
            "com.obbevan.stepcounter.StepCounterHelper#sSensorListener",
            "com.quavafen.stepaward.module.wallpaper.WallpaperGuideManager#instance",
            "com.quavafen.web.handle.ecpm.EcpmAdActivity#isLoadedAb",
            "com.quavafen.web.handle.ecpm.EcpmAdActivity#isNeedShowSplash",
            "com.quavafen.stepaward.module.networkDataUsage.floatwindow.manager.FloatWindowManager#sWindow",
            "com.test.rommatch.activity.AutoPermissionHelper#sInstance",
            "com.test.rommatch.util.PermissionUtil#hasInited",
    };

    /**
     * Cancels and drops the Volley queue held in BaseNetModel.sRequestQueue, then sets each
     * "class#field" entry of SINGLETONS through reflection: false for a boolean field, null for
     * anything else. Every entry must name a static field, since set gets a null receiver, and an
     * entry that names no field makes getDeclaredField throw. The exception reaches onCreate,
     * which turns it into an AssertionError.
     */
    private static void resetStatics() throws Exception {
        // the previous test's requests must not answer into this one
        java.lang.reflect.Field queue = com.quavafen.base.network.BaseNetModel.class.getDeclaredField("sRequestQueue");
        queue.setAccessible(true);
        com.android.volley.RequestQueue old = (com.android.volley.RequestQueue) queue.get(null);
        if (old != null) {
            // The predicate accepts every request, so nothing queued by the previous test is
            // delivered; stop then halts the queue's dispatchers.
            old.cancelAll(request -> true);
            old.stop();
            // The field is nulled only when a queue existed; on the first run it is already null.
            queue.set(null, null);
        }
        for (String singleton : SINGLETONS) {
            // For "com.test.rommatch.util.PermissionUtil#hasInited" this gives the class name and
            // the field name "hasInited".
            String[] parts = singleton.split("#");
            java.lang.reflect.Field field = Class.forName(parts[0]).getDeclaredField(parts[1]);
            field.setAccessible(true);
            // A primitive field cannot hold null, so booleans get false; an entry naming any other
            // primitive type would make set throw.
            field.set(null, field.getType() == boolean.class ? (Object) false : null);
        }
    }

    @Override
    public void onCreate() {
        try {
            // Null only on the first application created in this JVM.
            if (server != null) {
                server.stop();
            }
            server = new AppServer().start();
            // Set before super.onCreate, so the host already names this test's server when the
            // app's own startup runs.
            NetParams.setBaseHost(server.baseUrl());
            // Runs after the new host is set and before super.onCreate, so startup begins with
            // empty singletons and no old request queue.
            resetStatics();
            ARouterJvm.reset();
            ARouterJvm.registerLikeThePlugin();
            java.lang.reflect.Field enabled =
                    Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            // ButterKnife's debounce clears this flag on a click and sets it again from a posted
            // task; a test ending before that task runs would leave clicks in the next test
            // ignored.
            enabled.setBoolean(null, true);
        } catch (Exception e) {
            throw new AssertionError("could not start the server replacement or reset ARouter", e);
        }
        super.onCreate();
        // Registered after super.onCreate, so only activities created from here on are tracked in
        // LIVE.
        registerActivityLifecycleCallbacks(new LiveActivities());
    }

    /** The activities not yet destroyed, for AppTestBase to close after each test. */
    static final java.util.List<android.app.Activity> LIVE = new java.util.ArrayList<>();

    private static class LiveActivities implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(android.app.Activity activity, android.os.Bundle savedInstanceState) {
            // Every created activity is added, and it stays in LIVE until its onActivityDestroyed
            // runs.
            LIVE.add(activity);
        }

        @Override
        public void onActivityDestroyed(android.app.Activity activity) {
            // Removes the first equal entry, so an activity that was never added leaves the list
            // unchanged.
            LIVE.remove(activity);
        }

        @Override
        public void onActivityStarted(android.app.Activity activity) {
        }

        @Override
        public void onActivityResumed(android.app.Activity activity) {
        }

        @Override
        public void onActivityPaused(android.app.Activity activity) {
        }

        @Override
        public void onActivityStopped(android.app.Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(android.app.Activity activity, android.os.Bundle outState) {
        }
    }
}
