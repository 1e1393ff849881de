/*
 * Robolectric tests of the eye-protection library: the tinting overlay service, the tips dialog's
 * daily limit, the settings page's switch, strength, banner ad and tracking callbacks, the
 * time-picker wheels and the daily open and close timers. The test instance is itself an EventBus
 * subscriber, registered before each test and unregistered after it, and it logs every open and
 * close event into a shared list. Overlays are counted by reading the views Robolectric's
 * window-manager shadow holds. Overlay permission is granted through ShadowSettings only in the
 * tests that expect a tint.
 */
package com.quavafen.stepaward.module.eyeprotect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerImpl;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.obbevan.eyeprotectionlib.FloatWindowServices;
import com.obbevan.eyeprotectionlib.R;
import com.obbevan.eyeprotectionlib.event.CloseEyeProtectEvent;
import com.obbevan.eyeprotectionlib.event.OpenEyeProtectEvent;
import com.obbevan.eyeprotectionlib.listeners.EyeProtectTrackListener;
import com.obbevan.eyeprotectionlib.utils.CommonUtils;
import com.obbevan.eyeprotectionlib.utils.ShowFloatWindowUtils;
import com.quavafen.stepaward.testing.AppTestBase;
import com.weigan.loopview.LoopView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class EyeProtectTest extends AppTestBase {

    /**
     * A copy-on-write list tolerates appends from any thread while asserts iterate it. It starts
     * empty for each test because JUnit builds a new instance per test.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onOpen(OpenEyeProtectEvent event) {
        events.add("open");
    }

    @Subscribe
    public void onClose(CloseEyeProtectEvent event) {
        events.add("close");
    }

    @Before
    public void listen() {
        // Registers before any service or page is created, so no open or close event is missed.
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        // Unregisters after each test, so a finished test instance no longer collects events from
        // later tests.
        EventBus.getDefault().unregister(this);
    }

    /** The full-screen tinted windows over other apps. */
    static List<View> eyeOverlays() {
        // Keeps only windows whose type is TYPE_APPLICATION_OVERLAY and whose width is
        // MATCH_PARENT, so dialogs and smaller windows added through the same manager are not
        // counted as a tint.
        List<View> found = new ArrayList<>();
        WindowManagerImpl windowManager = (WindowManagerImpl) app().getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(windowManager)).getViews()) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
            if (params.type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY && params.width == WindowManager.LayoutParams.MATCH_PARENT) {
                found.add(view);
            }
        }
        return found;
    }

    /**
     * The library's static starter only queues an intent. The shadow hands that intent back, and
     * buildService then runs onCreate and onStartCommand with flags 0 and startId 1. If nothing
     * was queued, the service is built from a null intent.
     */
    private static ServiceController<FloatWindowServices> startService(int blueFilter, boolean fromAlarm) {
        FloatWindowServices.startService(app(), blueFilter, fromAlarm);
        Intent started = Shadows.shadowOf(app()).getNextStartedService();
        return Robolectric.buildService(FloatWindowServices.class, started).create().startCommand(0, 1);
    }

    @Test
    public void theServiceTintsTheScreenAndAnAlarmStartTellsSo() {
        // Grants the overlay permission, which the next test leaves out to show that no tint and
        // no event result.
        ShadowSettings.setCanDrawOverlays(true);
        ServiceController<FloatWindowServices> service = startService(40, true);
        assertEquals(1, eyeOverlays().size());
        assertEquals(1, app().getSystemService(NotificationManager.class).getNotificationChannels().size());
        // A start with the true flag posts exactly one open event.
        assertEquals(List.of("open"), events);

        // Stops through the library helper and then destroys the controller. Together they remove
        // the overlay and post the close event.
        FloatWindowServices.stopService(app(), true);
        service.destroy();
        assertTrue(eyeOverlays().isEmpty());
        assertEquals(List.of("open", "close"), events);
    }

    @Test
    public void withoutTheOverlayPermissionTheServiceDrawsNothing() {
        startService(40, false);
        assertTrue(eyeOverlays().isEmpty());
        assertTrue(events.isEmpty());
    }

    /**
     * Looks the dialog up by its tag and returns null once it has been dismissed or when it was
     * never shown.
     */
    private static DialogFragment tips(FragmentActivity host) {
        waitUntil(() -> true);
        return (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("OpenEyeProtectPageTipsDialog");
    }

    @Test
    public void theTipsDialogShowsThreeTimesADayAndOpensThePageWithTheGuideFlag() {
        // With the guide saved as true, the page intent started by the sure button carries
        // isNeedGuideKey as true.
        EyeProtectParams.saveEyeProtectGuide(true, app());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EyeProtectUtils utils = new EyeProtectUtils();
        utils.showTipsDialog(host.getSupportFragmentManager(), host);
        tips(host).getView().findViewById(R.id.eye_protect_tips_sure).performClick();
        Intent page = nextStarted();
        assertEquals(EyeProtectWraperActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getBooleanExtra("isNeedGuideKey", false));
        assertNull(tips(host));

        // The second and third showings are closed without opening the page. This brings the
        // stored count to 3, after which a fourth call shows nothing and starts nothing.
        for (int shown = 2; shown <= 3; shown++) {
            utils.showTipsDialog(host.getSupportFragmentManager(), host);
            tips(host).getView().findViewById(R.id.eye_protect_tips_close).performClick();
            assertNull(tips(host));
        }
        assertEquals(3, CommonUtils.getShowEyeProtectTipsDialogNum(app()));
        utils.showTipsDialog(host.getSupportFragmentManager(), host);
        assertNull(tips(host));
        assertNull(nextStarted());
    }

    private static EyeProtectWraperActivity openPage(boolean guide) {
        Intent intent = new Intent(app(), EyeProtectWraperActivity.class).putExtra("isNeedGuideKey", guide);
        EyeProtectWraperActivity page = Robolectric.buildActivity(EyeProtectWraperActivity.class, intent).setup().get();
        waitUntil(() -> true);
        return page;
    }

    /**
     * A dynamic proxy stands in for the listener and logs each call as the method name followed by
     * Arrays.toString(args), for example eyeProtectionIsOpen[true]. A no-argument method logs
     * "null", and because the proxy returns null, only methods that return void or an object can
     * be recorded.
     */
    private static List<String> recordTracking(EyeProtectWraperActivity page) {
        List<String> calls = new ArrayList<>();
        page.setEyeProtectTrackListener((EyeProtectTrackListener) Proxy.newProxyInstance(EyeProtectTest.class.getClassLoader(),
                new Class<?>[]{EyeProtectTrackListener.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + Arrays.toString(args));
                    return null;
                }));
        return calls;
    }

    /**
     * Sends down, move and up events with the same down time, 50 ms apart and with meta state 0,
     * so the view sees one continuous drag.
     */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void thePageSwitchesTheTintAndItsStrengthWithItsBannerAd() {
        ShadowSettings.setCanDrawOverlays(true);
        EyeProtectWraperActivity page = openPage(true);
        FrameLayout ad = page.findViewById(R.id.eye_protect_ad_layout);
        assertEquals(View.VISIBLE, ad.getVisibility());
        // The banner container's first child carries the stub ad's text.
        assertEquals("广告 457", ((TextView) ad.getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.eye_protect_guide).getVisibility());
        // Tracking is recorded only from this point, so calls made while the page opened are not
        // in the list.
        List<String> tracked = recordTracking(page);

        page.findViewById(R.id.eye_protect_switch).performClick();
        assertEquals(1, eyeOverlays().size());
        assertTrue(CommonUtils.getEyeProtectSwitch(app()));
        assertEquals(View.GONE, page.findViewById(R.id.eye_protect_guide).getVisibility());
        SeekBar strength = page.findViewById(R.id.eye_protect_strength);
        // Drags the thumb from the centre to one pixel short of the right edge, which stores the
        // maximum strength of 100.
        drag(strength, strength.getWidth() / 2f, strength.getHeight() / 2f, strength.getWidth() - 1, strength.getHeight() / 2f);
        assertEquals(100, CommonUtils.getStrengthNum(app()));

        page.findViewById(R.id.eye_protect_switch).performClick();
        assertTrue(eyeOverlays().isEmpty());
        assertFalse(CommonUtils.getEyeProtectSwitch(app()));
        assertEquals(List.of("open", "close"), events);
        // Calls come in order: switch on, strength with its label and 100, then switch off.
        assertEquals(List.of("eyeProtectionIsOpen[true]", "eyeProtectionModelStrengthSwitch[强, 100]", "eyeProtectionIsOpen[false]"), tracked);
    }

    @Test
    public void theTimeWheelsStartAtNowAndTheChosenTimeIsShown() {
        EyeProtectWraperActivity page = openPage(false);
        page.findViewById(R.id.eye_protect_start_time).performClick();
        waitUntil(() -> page.getSupportFragmentManager().findFragmentByTag("TimingSetTimeDialog") != null);
        View dialog = page.getSupportFragmentManager().findFragmentByTag("TimingSetTimeDialog").getView();
        LoopView hours = dialog.findViewById(R.id.date_loopView);
        LoopView minutes = dialog.findViewById(R.id.date_loopView1);
        Calendar now = Calendar.getInstance();
        assertEquals(now.get(Calendar.HOUR_OF_DAY), hours.getSelectedItem());
        assertEquals(now.get(Calendar.MINUTE), minutes.getSelectedItem());

        // Dragging 200 px upward, from y 300 to 100, scrolls the hour wheel off the current hour.
        drag(hours, 10, 300, 10, 100);
        assertNotEquals(now.get(Calendar.HOUR_OF_DAY), hours.getSelectedItem());
        dialog.findViewById(R.id.sure_btn).performClick();
        // Both values are zero-padded, so hour 7 and minute 5 show as "07:05".
        String chosen = String.format(Locale.US, "%02d:%02d", hours.getSelectedItem(), minutes.getSelectedItem());
        assertEquals(chosen, ((TextView) page.findViewById(R.id.eye_protect_start_time)).getText().toString());
        // The start time is stored as minutes since midnight. For 07:05 that is 7 × 60 + 5 = 425,
        // and true selects the start time.
        assertEquals(hours.getSelectedItem() * 60 + minutes.getSelectedItem(), CommonUtils.getTimingTime(app(), true));
    }

    @Test
    public void theDailyTimersOpenAndCloseTheTint() {
        ShadowSettings.setCanDrawOverlays(true);
        ShowFloatWindowUtils windows = ShowFloatWindowUtils.getInstance(app());
        // A trigger time one second in the past lets the open timer fire without a real wait.
        windows.startTimeTimer(app(), System.currentTimeMillis() - 1000);
        waitUntil(() -> eyeOverlays().size() == 1 && events.contains("open"));
        assertTrue(CommonUtils.getEyeProtectSwitch(app()));

        windows.closeTimeTimer(app(), System.currentTimeMillis() - 1000);
        waitUntil(() -> eyeOverlays().isEmpty() && events.contains("close"));
        // The stored switch is checked in its own wait, apart from the window and the close event.
        waitUntil(() -> !CommonUtils.getEyeProtectSwitch(app()));
        // Cancels the singleton's timers so they cannot fire during later tests.
        windows.cancelTask();
    }
}
