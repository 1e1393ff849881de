/*
 * Exercises the wallpaper module under Robolectric: the live wallpaper engine drawing into a fake
 * 90x120 surface, the guide flow started by WallpaperHelper, the guide counters kept by
 * WallpaperGuideManager and the award dialog. A SensorsData listener records every analytics event
 * into events, and tracked() waits until one of them contains an expected property fragment. While
 * a test has registered itself with EventBus, WallpaperSetEvent posts are collected in setEvents.
 * Engines come from MyLwp through Robolectric, get a reflective engine wrapper from attach() so
 * preview mode can be chosen, and are then fed a Screen whose frame count shows that a draw
 * happened.
 */
package com.quavafen.stepaward.module.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quavafen.stepaward.R;
import com.quavafen.stepaward.business.event.WallpaperSetEvent;
import com.quavafen.stepaward.business.utils.SpHelper;
import com.quavafen.stepaward.testing.AppTestBase;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.listener.SAEventListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class WallpaperTest extends AppTestBase {

    /**
     * Request path whose occurrences in the stub server's request log are counted; it is compared
     * with equals, so it must match the recorded path string exactly.
     */
    private static final String SET_NUM = "currency-service-api/api/common/wallpaper/setNum";
    /**
     * Each entry is the event name followed directly by its properties JSON text, so a substring
     * such as "guide_state":"..." matches one property pair; the copy-on-write list lets tracked()
     * stream over it while the listener adds from whatever thread it runs on.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * Filled only while a test has this instance registered with the default EventBus.
     */
    private final List<WallpaperSetEvent> setEvents = new CopyOnWriteArrayList<>();

    /** The system wallpaper, which Robolectric's WallpaperManager keeps but does not hand out as a drawable. */
    @Implements(WallpaperManager.class)
    public static class SystemWallpaper extends ShadowWallpaperManager {
        @Implementation
        protected Drawable getDrawable() {
            // Wraps the bitmap stored by setBitmap for the system flag, so the engine draws
            // exactly what a test put into WallpaperManager; this only applies in a test whose
            // @Config lists this shadow.
            return new BitmapDrawable(app().getResources(), getBitmap(WallpaperManager.FLAG_SYSTEM));
        }
    }

    /** A 90x120 screen the engine draws on. */
    static class Screen extends ShadowSurfaceView.FakeSurfaceHolder {
        /**
         * Every lockCanvas wraps this same bitmap, so all frames draw into it and tests read
         * pixels here after frames has risen.
         */
        final Bitmap pixels = Bitmap.createBitmap(90, 120, Bitmap.Config.ARGB_8888);
        /**
         * Counts posted frames; tests wait for it to pass a value as the sign that the engine
         * finished another draw.
         */
        int frames;

        @Override
        public Canvas lockCanvas() {
            return new Canvas(pixels);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            // Only counts, because the drawing has already gone into pixels through the canvas.
            frames++;
        }

        @Override
        public Rect getSurfaceFrame() {
            // Same size as pixels, so the surface size the engine reads matches the bitmap the
            // test inspects.
            return new Rect(0, 0, 90, 120);
        }
    }

    @Before
    public void listen() {
        // Added before each test, so every event the app tracks during the test is recorded.
        SensorsDataAPI.sharedInstance().addEventListener(new SAEventListener() {
            public void trackEvent(JSONObject event) {
                // optJSONObject gives null when properties are missing, which string concatenation
                // turns into the text null.
                events.add(event.optString("event") + event.optJSONObject("properties"));
            }
            // Only trackEvent is used here; the other callbacks are left empty.
            public void login() {}
            public void logout() {}
            public void identify() {}
            public void resetAnonymousId() {}
        });
    }

    /**
     * EventBus calls this only while the test has registered this instance, and by default on the
     * posting thread.
     */
    @Subscribe
    public void onWallpaperSet(WallpaperSetEvent event) {
        setEvents.add(event);
    }

    private void tracked(String property) {
        // Passes as soon as any recorded event contains the fragment, including events recorded
        // earlier in the same test; otherwise it fails when waitUntil times out after 10 s.
        waitUntil(() -> events.stream().anyMatch(e -> e.contains(property)));
    }

    private static void setLiveWallpaper() throws Exception {
        // The permission is granted first because setWallpaperComponent checks for it.
        Shadows.shadowOf(app()).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        WallpaperManager.getInstance(app()).setWallpaperComponent(new ComponentName(app(), MyLwp.class));
    }

    /** The engine the system attaches, as a preview (the chooser) or as the home screen. */
    private static void attach(WallpaperService.Engine engine, boolean preview) throws Exception {
        // The wrapper is allocated without running a constructor, so only mIsPreview is set below
        // and every other field keeps its default.
        java.lang.reflect.Field unsafe = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        unsafe.setAccessible(true);
        Class<?> type = Class.forName("android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper");
        Object wrapper = ((sun.misc.Unsafe) unsafe.get(null)).allocateInstance(type);
        java.lang.reflect.Field isPreview = type.getDeclaredField("mIsPreview");
        isPreview.setAccessible(true);
        // Engine.isPreview() reads mIsPreview through this wrapper, so this flag picks the preview
        // or the home screen branch.
        isPreview.setBoolean(wrapper, preview);
        java.lang.reflect.Field field = WallpaperService.Engine.class.getDeclaredField("mIWallpaperEngine");
        field.setAccessible(true);
        // Must run before onSurfaceCreated, because the engine draws as soon as the surface
        // exists.
        field.set(engine, wrapper);
    }

    /**
     * Builds a new service and engine on each call, attaches it with the given preview flag, hands
     * it a fresh Screen, and returns once at least one frame has been posted.
     */
    private static Screen show(boolean preview) throws Exception {
        WallpaperService.Engine engine = Robolectric.setupService(MyLwp.class).onCreateEngine();
        attach(engine, preview);
        Screen screen = new Screen();
        engine.onSurfaceCreated(screen);
        waitUntil(() -> screen.frames > 0);
        return screen;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = SystemWallpaper.class)
    public void theWallpaperShowsTheGuideInPreviewTheSystemWallpaperAndBroadcastFiles() throws Exception {
        // (45, 60) is the centre of the 90x120 Screen; in preview with no activity flags set, the
        // centre must be 0xff4285f4.
        assertEquals(0xff4285f4, show(true).pixels.getPixel(45, 60));
        tracked("\"guide_state\":\"展示引导页\",\"activity_state\":\"活动未开启\"");
        // The flag goes into the package info the app reads at runtime, so each engine built
        // afterwards sees it; this flag on its own leaves the preview centre unchanged.
        Shadows.shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName())
                .applicationInfo.metaData.putBoolean("WALLPAPER_ACTIVITY_OPEN", true);
        assertEquals(0xff4285f4, show(true).pixels.getPixel(45, 60));
        // With the coin award flag also set, the preview centre must change to 0xffffc107.
        Shadows.shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName())
                .applicationInfo.metaData.putBoolean("WALLPAPER_COIN_AWARD", true);
        assertEquals(0xffffc107, show(true).pixels.getPixel(45, 60));

        // A solid 30x40 system wallpaper; the home screen engine draws it through the
        // SystemWallpaper shadow, so pixel (5, 5) must take its colour.
        Bitmap system = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        system.eraseColor(0xff00ff00);
        WallpaperManager.getInstance(app()).setBitmap(system);
        // Built by hand instead of through show() because this engine is needed later for the
        // broadcast, destroy and receiver checks.
        WallpaperService.Engine engine = Robolectric.setupService(MyLwp.class).onCreateEngine();
        attach(engine, false);
        Screen screen = new Screen();
        engine.onSurfaceCreated(screen);
        waitUntil(() -> screen.frames > 0);
        assertEquals(0xff00ff00, screen.pixels.getPixel(5, 5));
        tracked("\"guide_state\":\"点击按钮\"");

        // The new image travels only as a file path extra in a broadcast limited to this package;
        // the engine must reload it and post a second frame showing the file's colour at the same
        // pixel.
        File file = new File(app().getCacheDir(), "wallpaper.png");
        Bitmap red = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(0xffff0000);
        try (FileOutputStream out = new FileOutputStream(file)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        app().sendBroadcast(new Intent(MyLwp.WALLPAPER_BROAD_ACTION).putExtra("wallpaper_path", file.getPath())
                .setPackage(app().getPackageName()));
        waitUntil(() -> screen.frames > 1);
        assertEquals(0xffff0000, screen.pixels.getPixel(5, 5));

        // With MyLwp now the current component, destroying the surface and moving the main looper
        // clock 700 ms ahead runs the work posted up to then, and after that the launch state must
        // have been tracked.
        setLiveWallpaper();
        engine.onSurfaceDestroyed(screen);
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        tracked("\"launch_state\":\"开启\"");
        Intent broadcast = new Intent(MyLwp.WALLPAPER_BROAD_ACTION);
        // Counted just before onDestroy, so exactly one receiver for the action, the one this
        // engine registered, must disappear.
        int receivers = Shadows.shadowOf(app()).getReceiversForIntent(broadcast).size();
        engine.onDestroy();
        assertEquals(receivers - 1, Shadows.shadowOf(app()).getReceiversForIntent(broadcast).size());
    }

    @Test
    public void onHuaweiTheGuideOpensOnceCountedAndHandlesTheChoosersResult() throws Exception {
        // Read permission is granted so the helper doesn't take the no-permission path covered in
        // another test.
        Shadows.shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // With this manufacturer string the helper starts the guide activity instead of posting a
        // set event.
        ShadowBuild.setManufacturer("HUAWEI");
        WallpaperHelper.showWallpaperGuideIfNeeded(app());
        // The start can come asynchronously, so the looper runs until an activity start is queued.
        waitUntil(() -> Shadows.shadowOf(app()).peekNextStartedActivity() != null);
        WallpaperSettingGuideDialog guide = launch(nextStarted());
        WallpaperGuideManager guides = WallpaperGuideManager.getInstance(app());
        // Opening the guide raises the shown count to 1 and records that it was shown today.
        assertEquals(1, guides.getGuideShownCount());
        assertTrue(guides.isGuideShownToday());
        tracked("\"pop_state\":\"弹窗展示\"");

        // The button hides the activity content and starts the live wallpaper chooser for MyLwp
        // with request code 999.
        guide.findViewById(R.id.button2).performClick();
        assertEquals(View.INVISIBLE, guide.findViewById(android.R.id.content).getVisibility());
        ShadowActivity.IntentForResult chooser = Shadows.shadowOf(guide).getNextStartedActivityForResult();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.intent.getAction());
        assertEquals(new ComponentName(app(), MyLwp.class),
                chooser.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        assertEquals(999, chooser.requestCode);
        tracked("\"pop_state\":\"马上开启\"");

        // A cancelled result finishes this guide and starts the guide again; that second guide is
        // then driven to success.
        Shadows.shadowOf(guide).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertTrue(guide.isFinishing());
        WallpaperSettingGuideDialog again = launch(nextStarted());
        again.findViewById(R.id.button2).performClick();
        // MyLwp is made current before the OK result arrives, so the result is followed by the
        // success toast.
        setLiveWallpaper();
        Shadows.shadowOf(again).receiveResult(Shadows.shadowOf(again).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, null);
        assertEquals("设置壁纸成功", toastText());
        assertTrue(again.isFinishing());
        // the latest start is still the chooser: no guide again
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, nextStarted().getAction());
    }

    @Test
    public void otherDevicesCountTheGuideAndPostTheSetEvent() {
        Shadows.shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowBuild.setManufacturer("Xiaomi");
        EventBus.getDefault().register(this);
        WallpaperHelper.showWallpaperGuideIfNeeded(app());
        // With another manufacturer no activity starts: the helper posts a WallpaperSetEvent with
        // showGuide true and still counts the guide as shown.
        waitUntil(() -> !setEvents.isEmpty());
        assertTrue(setEvents.get(0).showGuide);
        assertEquals(1, WallpaperGuideManager.getInstance(app()).getGuideShownCount());
        assertNull(nextStarted());
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void theGuideIsSkippedWithoutReadAccessWhenSetOrAddedAndAskedOnlyOtherwise() throws Exception {
        EventBus.getDefault().register(this);
        // Without read permission the helper only tracks the failure.
        WallpaperHelper.showWallpaperGuideIfNeeded(app());
        tracked("\"guide_state\":\"未获取权限设置失败\"");
        Shadows.shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // An added widget makes the helper skip; the preferences are cleared straight after so
        // later calls don't see it.
        app().getSharedPreferences("scenesdkother", 0).edit().putBoolean("key_widget_has_add_success", true).commit();
        WallpaperHelper.showWallpaperGuideIfNeeded(app());
        app().getSharedPreferences("scenesdkother", 0).edit().clear().commit();
        // With MyLwp already the current wallpaper, the helper skips as well.
        setLiveWallpaper();
        WallpaperHelper.showWallpaperGuideIfNeeded(app());
        // A plain bitmap replaces the live wallpaper, so only this last call reaches the guide
        // path, and SET_NUM must appear exactly once across all four calls.
        WallpaperManager.getInstance(app()).setBitmap(Bitmap.createBitmap(3, 4, Bitmap.Config.ARGB_8888));
        WallpaperHelper.showWallpaperGuideIfNeeded(app());
        waitUntil(() -> !setEvents.isEmpty());
        assertEquals(1, server().requests.stream().filter(SET_NUM::equals).count());
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void theGuideShowsBelowTheServersCapOncePerDayUntilTurnedOff() throws Exception {
        WallpaperGuideManager guides = WallpaperGuideManager.getInstance(app());
        // With the stored count at 2, a cap of 3 allows the guide (2 < 3) and a cap of 2 does not,
        // so the guide shows only while count is below the cap.
        SpHelper.putInt("key_wallpaper_guide_count", 2);
        assertTrue(guides.shouldShowGuide(3));
        assertFalse(guides.shouldShowGuide(2));
        // Marking today blocks the guide even under the cap; setting the today key back to 0 lifts
        // that block.
        guides.markGuideShownToday();
        assertFalse(guides.shouldShowGuide(3));
        SpHelper.putInt("key_wallpaper_guide_today", 0);
        assertTrue(guides.shouldShowGuide(3));

        WallpaperSettingGuideDialog guide = Robolectric.setupActivity(WallpaperSettingGuideDialog.class);
        // The no-show button turns the guide off: it stays off even with today cleared and a cap
        // of 10.
        guide.findViewById(R.id.no_showTv).performClick();
        tracked("\"pop_state\":\"以后不再提醒\"");
        SpHelper.putInt("key_wallpaper_guide_today", 0);
        assertFalse(guides.shouldShowGuide(10));
        guide.findViewById(R.id.close_iv).performClick();
        assertTrue(guide.isFinishing());
        tracked("\"pop_state\":\"右上角关闭\"");
    }

    @Test
    public void theAwardDialogShowsTheCoinsAndItsAdAndClosesOnConfirm() throws Exception {
        Activity host = Robolectric.setupActivity(WallpaperSettingGuideDialog.class);
        // Starts the award dialog from host with 5000 as the awardCoin extra; the started intent
        // is taken from host and launched by hand.
        DynWallpaperSettingAwardDialog.showDynWallpaperSettingAwardDialog(host, 5000);
        Intent started = Shadows.shadowOf(host).getNextStartedActivity();
        DynWallpaperSettingAwardDialog award = launch(started);
        assertEquals("5000现金豆", ((TextView) award.findViewById(R.id.tv_coin_award)).getText().toString());
        // The ad view is filled by a later main looper task, so the looper is idled before its
        // first child is read.
        ShadowLooper.idleMainLooper();
        FrameLayout ad = award.findViewById(R.id.fl_coin_award_ad_layout);
        assertEquals("广告 653", ((TextView) ad.getChildAt(0)).getText().toString());
        tracked("\"reward_state\":\"奖励弹窗展示\"");
        award.findViewById(R.id.tv_coin_award_confirm).performClick();
        assertTrue(award.isFinishing());

        // Without the awardCoin extra the dialog shows 3000 instead.
        started.removeExtra("awardCoin");
        DynWallpaperSettingAwardDialog plain = launch(started);
        assertEquals("3000现金豆", ((TextView) plain.findViewById(R.id.tv_coin_award)).getText().toString());
    }
}
