/*
 * Robolectric tests for step counting on the main page. A fake step-counter sensor feeds
 * cumulative totals, the test subscribes to the app's step events on EventBus, and the uploads
 * reaching the stub server are counted. The sensor is added and the test registered before each
 * test and unregistered after it, so each test's count lists start empty. startMain waits until
 * the main page has loaded its tabs and its base steps, and only then are steps sent. Upload
 * checks lock on the server object while they read its request lists.
 */
package com.quavafen.stepaward.module.step;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.obbevan.stepcounter.bean.StepEvent;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.business.event.StepCountEvent;
import com.quavafen.stepaward.business.fragment.AppWebFragment;
import com.quavafen.stepaward.module.main.MainActivity;
import com.quavafen.stepaward.module.steppage.StepFragment;
import com.quavafen.stepaward.testing.AppTestBase;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class StepCountingTest extends AppTestBase {

    /**
     * Request paths as the stub server records them. Each entry of server().requests has its body
     * at the same index in server().bodies.
     */
    private static final String UPLOAD = "tool-step-service/api/userStep/uploadStep";
    private static final String BASE = "tool-step-service/api/userStep/getBaseStep";

    /**
     * The step-counter sensor this test registered, which walk() uses as the source of its events.
     */
    private Sensor sensor;
    /**
     * Today's step counts as StepCountEvent reports them, in order.
     */
    private final List<Integer> counted = new ArrayList<>();
    /**
     * Values from StepEvent, which fires when the server's base step count replaces the local one.
     */
    private final List<Integer> corrected = new ArrayList<>();

    @Subscribe
    public void onCount(StepCountEvent event) {
        counted.add(event.getStepCount());
    }

    @Subscribe
    public void onCorrected(StepEvent event) {
        corrected.add(event.getTodayStepNum());
    }

    @Before
    public void stepSensor() {
        // Adding the sensor before the main page starts lets the app find a step counter when it
        // registers its listener.
        sensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        Shadows.shadowOf((SensorManager) app().getSystemService(Context.SENSOR_SERVICE)).addSensor(sensor);
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    private ActivityController<MainActivity> startMain() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> ((ViewGroup) main.get().findViewById(R.id.main_tablayout)).getChildCount() > 0);
        // Main startup makes two base-step requests. The real 300 ms sleep then lets background
        // threads settle, and idling runs what they posted before the first reading arrives.
        waitForRequests(BASE, 2);
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private void walk(int sensorTotal) {
        // Step counter sensors report a cumulative total since boot, so each call passes a running
        // total rather than a step delta.
        Shadows.shadowOf((SensorManager) app().getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[]{sensorTotal}).build());
    }

    private long uploads() {
        // Requests are added to these lists by the stub server, so the lock keeps a count from
        // reading them mid-update.
        synchronized (server()) {
            return server().requests.stream().filter(UPLOAD::equals).count();
        }
    }

    private long uploadsOf(int steps) {
        synchronized (server()) {
            long n = 0;
            for (int i = 0; i < server().requests.size(); i++) {
                // Matches uploads by the stepNum in their body. For example, uploadsOf(70) counts
                // the upload sent after the 170 reading in the first test.
                n += UPLOAD.equals(server().requests.get(i)) && server().bodies.get(i).getIntValue("stepNum") == steps ? 1 : 0;
            }
            return n;
        }
    }

    private static void later(int seconds) {
        // Advances only the main looper's clock; throttles measured in real time need Thread.sleep
        // instead.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void stepsAreCountedFromTheDaysFirstReadingAndUploadedAtMostEveryFourSeconds() throws InterruptedException {
        startMain();
        // The day's first reading of 100 becomes the base, so it counts 0 and 150 counts 50.
        walk(100);
        walk(150);
        // The wait is in real time: the 50 is never uploaded, while the 170 reading, sent after
        // more than four seconds, uploads 70.
        Thread.sleep(4100);
        walk(170);
        waitUntil(() -> uploadsOf(70) == 1);
        assertEquals(0, uploadsOf(50));
        assertEquals(70, server().guest().todaySteps);
        assertEquals(List.of(0, 50, 70), counted);
    }

    @Test
    public void theServersHigherBaseIsTakenOnce() {
        // Server base 3000 is above the local count of 0. It is taken once as the correction, and
        // later readings add to it: 100 gives 3000, 150 gives 3050, 160 gives 3060.
        server().guest().todaySteps = 3000;
        startMain();
        walk(100);
        walk(150);
        walk(160);
        assertEquals(List.of(3000), corrected);
        assertEquals(List.of(3000, 3050, 3060), counted);
    }

    @Test
    public void theStepTypeTheStepPageReportsIsSharedAndStopsUploads() {
        MainActivity main = startMain().get();
        ((ViewGroup) main.findViewById(R.id.main_tablayout)).getChildAt(1).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        AppWebFragment.AppWebBridge bridge = (AppWebFragment.AppWebBridge)
                Shadows.shadowOf(stepWeb(main)).getJavascriptInterface("appBridge");
        // The web page sets offline step type 1 through its bridge. This causes a third base-step
        // request and is stored in preferences.
        bridge.setStepType(1);
        waitForRequests(BASE, 3);
        assertTrue(StepPreferenceUtils.isOfflineStepType(app()));
        assertEquals(1, StepPreferenceUtils.getStepType(app()));
        // After the switch three uploads of 0 are expected, and later readings are still counted
        // but uploaded no more. The count stays at 3 while 100 and 200 count as 0 and 100.
        waitUntil(() -> uploadsOf(0) == 3);
        walk(100);
        walk(200);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(0, 100), counted);
        assertEquals(3, uploads());
    }

    @Test
    public void nothingIsUploadedWhileThePageIsAway() {
        ActivityController<MainActivity> main = startMain();
        // While paused no upload must go out, even past the four-second window, yet readings still
        // count: 100 gives 0 and 300 gives 200.
        main.pause();
        long before = uploads();
        walk(100);
        later(5);
        walk(300);
        assertEquals(List.of(0, 200), counted);
        assertEquals(before, uploads());
        assertTrue(StepPreferenceUtils.isPaused(app()));
    }

    private static WebView stepWeb(MainActivity main) {
        // The current fragment must be StepFragment with a web fragment in step_fr_container, or
        // the casts fail.
        StepFragment step = (StepFragment) main.getCurrentFragment();
        Fragment web = step.getChildFragmentManager().findFragmentById(R.id.step_fr_container);
        return (WebView) web.getView();
    }

    @Test
    public void theStepTabHostsItsPageWhichRefreshesAndSizesIt() {
        MainActivity main = startMain().get();
        ((ViewGroup) main.findViewById(R.id.main_tablayout)).getChildAt(1).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        WebView web = stepWeb(main);
        ShadowWebView shadow = Shadows.shadowOf(web);
        assertEquals(server().baseUrl() + "huyi_frontend_service/step/index.html", shadow.getLastLoadedUrl());

        SmartRefreshLayout refresh = main.getCurrentFragment().getView().findViewById(R.id.refreshLayout);
        // Pulling to refresh reloads the page, and the page-finished callback ends the refresh.
        refresh.autoRefresh();
        assertEquals(1, shadow.getReloadInvocations());
        shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
        assertFalse(refresh.isRefreshing());

        ((AppWebFragment.AppWebBridge) shadow.getJavascriptInterface("appBridge")).setPageHeight(200);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View container = main.getCurrentFragment().getView().findViewById(R.id.step_fr_container);
        // The page reports its height in dp and the container takes it in pixels: 200 × density,
        // so 400 at density 2.
        assertEquals((int) (200 * app().getResources().getDisplayMetrics().density), container.getLayoutParams().height);
    }

    @Test
    public void channel18118UploadsOneStepOnce() throws Exception {
        app().getPackageManager().getApplicationInfo(app().getPackageName(), 0);
        // Setting CHANNEL to 18118 in the package metadata turns on the one-step upload. The
        // upload of 1 happens once, and a second start of the main page does not repeat it.
        Shadows.shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName())
                .applicationInfo.metaData.putString("CHANNEL", "18118");
        startMain();
        waitUntil(() -> uploadsOf(1) == 1);
        assertEquals(1, server().guest().todaySteps);
        startMain();
        assertEquals(1, uploadsOf(1));
    }
}
