/*
 * Checks the work MainPresenter starts alongside the main page. This covers the new-user reward
 * guide, step dialog events, activity-channel polling, calendar reminders, upgrade dialogs,
 * protocol consent, the analytics login, eye protection, the coin pendant and charge info. Each
 * test shapes the fake server through its config or guest record, starts MainActivity, and waits
 * for requests, starts or visible effects. started() reads starts until one of a given class turns
 * up, and message() reads an alert's message text.
 */
package com.quavafen.stepaward.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSONObject;
import com.obbevan.eyeprotectionlib.event.CloseEyeProtectEvent;
import com.obbevan.eyeprotectionlib.utils.CommonUtils;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.quavafen.launch.BaseLaunchActivity;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.business.channel.ActivityChannelUtil;
import com.quavafen.stepaward.business.event.LaunchEvent;
import com.quavafen.stepaward.business.event.StepDialogEvent;
import com.quavafen.stepaward.business.sensorsAnalytics.SensorsModel;
import com.quavafen.stepaward.business.utils.PreferencesManager;
import com.quavafen.stepaward.module.dialog.guide.start.GuideRewardStartDialog;
import com.quavafen.stepaward.module.eyeprotect.EyeProtectParams;
import com.quavafen.stepaward.module.main.presenter.MainPresenter;
import com.quavafen.stepaward.testing.AppTestBase;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MainPresenterTest extends AppTestBase {

    /**
     * A filled tab bar shows the presenter's tab load has finished. Tests that start the page
     * again get a fresh activity each time.
     */
    private static ActivityController<MainActivity> startMain() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> ((android.view.ViewGroup) main.get().findViewById(R.id.main_tablayout)).getChildCount() > 0);
        return main;
    }

    /**
     * Each poll reads starts until one matches or none are left. Starts read before the match are
     * dropped, and starts after it stay queued.
     */
    private static Intent started(Class<?> type) {
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            for (Intent next = nextStarted(); next != null && found[0] == null; next = nextStarted()) {
                if (next.getComponent().getClassName().equals(type.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void aNewUserGetsTheRewardGuideOnce() throws Exception {
        startMain();
        // The guide carries the reward amount from the server config and a false media flag.
        // Launching it shows the same amount in its view.
        Intent guide = started(GuideRewardStartDialog.class);
        assertEquals("8.8", guide.getStringExtra("reward"));
        assertFalse(guide.getBooleanExtra("isKuaishouMeidia", true));
        GuideRewardStartDialog dialog = launch(guide);
        assertEquals("8.8", ((TextView) dialog.findViewById(R.id.rmb_num)).getText().toString());

        // The second run is for a guest who has watched the guide ad. RewardFlow's static state is
        // reset so its flow runs again. After the second newUserReward request and the end of the
        // flow, no guide may appear among the queued starts.
        server().guest().watchedGuideAd = true;
        unnamed.RewardFlow.reset();
        startMain();
        waitForRequests("tool-step-service/api/user/newUserReward", 2);
        waitUntil(unnamed.RewardFlow::isRewardFinished);
        Intent next;
        while ((next = nextStarted()) != null) {
            assertFalse(next.getComponent().getClassName().equals(GuideRewardStartDialog.class.getName()));
        }
    }

    @Test
    public void stepDialogEventsShowTheNewUserRewardDialogs() throws JSONException {
        startMain();
        // The first two dialog types insert the event's newUserReward value into their message. An
        // unknown type or a null type shows nothing, so the latest dialog is still the same
        // object.
        EventBus.getDefault().post(new StepDialogEvent("stepNewUserRewardDialog",
                new org.json.JSONObject().put("newUserReward", "0.3元")));
        assertEquals("恭喜获得新人奖励 0.3元", message(ShadowDialog.getLatestDialog()));
        EventBus.getDefault().post(new StepDialogEvent("stepNewUserGetRewardDialog",
                new org.json.JSONObject().put("newUserReward", "0.5元")));
        assertEquals("新人奖励 0.5元 已到账", message(ShadowDialog.getLatestDialog()));
        Dialog shown = ShadowDialog.getLatestDialog();
        EventBus.getDefault().post(new StepDialogEvent("other", new org.json.JSONObject()));
        EventBus.getDefault().post(new StepDialogEvent(null, new org.json.JSONObject()));
        assertTrue(shown == ShadowDialog.getLatestDialog());
    }

    @Test
    public void theActivityChannelIsPolledUntilFound() {
        // The channel starts empty. Clearing the SDK's copy means only the main page's polling can
        // set "natural", and it is then also saved where ActivityChannelUtil reads it.
        assertEquals("", ActivityChannelUtil.getActivityChannel(app()));
        SceneAdSdk.updateActivityChannel(null);
        startMain();
        waitUntil(() -> "natural".equals(SceneAdSdk.getActivityChannel()));
        assertEquals("natural", ActivityChannelUtil.getActivityChannel(app()));
    }

    @Test
    public void closingTheMainPageStopsTheChannelPolling() throws InterruptedException {
        // An empty channel from the server keeps polling going. After destroy, the count of
        // channel requests must stay the same across 5.5 s.
        server().config().put("activityChannel", "");
        ActivityController<MainActivity> main = startMain();
        waitForRequests("tool-step-service/api/common/activityChannel", 1);
        main.pause().stop().destroy();
        long before = server().requests.stream().filter("tool-step-service/api/common/activityChannel"::equals).count();
        Thread.sleep(5500);
        assertEquals(before, server().requests.stream().filter("tool-step-service/api/common/activityChannel"::equals).count());
    }

    @Test
    public void aUserInfoReplyAfterThePresenterIsDestroyedLoadsNothing() throws InterruptedException {
        MainActivity main = startMain().get();
        waitForRequests("tool-step-service/api/user/updateAppUserInfo", 1);
        // A second presenter on the same activity sends another updateAppUserInfo and is destroyed
        // before the reply comes. The reply must not lead to a new bottomTab request.
        MainPresenter presenter = new MainPresenter(main, main);
        presenter.loadTabAfterUpdateImei(true);
        presenter.destroy();
        waitForRequests("tool-step-service/api/user/updateAppUserInfo", 2);
        long tabs = server().requests.stream().filter("tool-step-service/api/common/bottomTab"::equals).count();
        Thread.sleep(500);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(tabs, server().requests.stream().filter("tool-step-service/api/common/bottomTab"::equals).count());
    }

    @Test
    public void calendarRemindersAreAddedOneADayAtTheServersTime() {
        // The server time "8:30" sets the hour and minute of every reminder. Both calendar
        // permissions are granted so the inserts can be made.
        server().config().getJSONObject("calendar").put("calendarTime", "8:30");
        Shadows.shadowOf(app()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        startMain();
        waitForRequests("tool-step-service/api/common/markCalendar", 1);
        ShadowContentResolver resolver = Shadows.shadowOf(app().getContentResolver());
        List<ContentValues> events = new ArrayList<>();
        for (ShadowContentResolver.InsertStatement insert : resolver.getInsertStatements()) {
            if (insert.getUri().equals(CalendarContract.Events.CONTENT_URI)) {
                events.add(insert.getContentValues());
            }
        }
        assertEquals(3, events.size());
        // Three events are expected, for today and the next two days at 8:30. The expected day
        // moves forward by one on each pass.
        Calendar day = Calendar.getInstance();
        for (int i = 0; i < 3; i++) {
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(events.get(i).getAsLong(CalendarContract.Events.DTSTART));
            assertEquals(day.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
            assertEquals(8, at.get(Calendar.HOUR_OF_DAY));
            assertEquals(30, at.get(Calendar.MINUTE));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        assertEquals("今天的步数奖励等你来领", events.get(0).getAsString(CalendarContract.Events.TITLE));
        // After the inserts, the presenter reports through markCalendar, and the guest record is
        // marked.
        assertTrue(server().guest().markCalendar);
    }

    @Test
    public void anOptionalUpgradeCanBeIgnored() {
        // forceUpdate 0 makes the upgrade optional. The neutral button ignores it and sends
        // appVersionCode 200 as versionCode to ignoreUpgradeApp. On the next start the upgradeApp
        // reply comes but no dialog is shown.
        JSONObject upgrade = new JSONObject();
        upgrade.put("forceUpdate", 0);
        upgrade.put("url", "http://localhost/app.apk");
        upgrade.put("version", "2.0.0");
        upgrade.put("appVersionCode", 200);
        upgrade.put("docList", List.of("更快的计步"));
        server().config().put("upgrade", upgrade);
        MainActivity main = startMain().get();
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("UpgradeAppDialog") != null);
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("UpgradeAppDialog");
        AlertDialog alert = (AlertDialog) dialog.getDialog();
        assertEquals("更快的计步", message(alert));
        alert.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        waitUntil(() -> !alert.isShowing());
        waitForRequests("tool-step-service/api/common/ignoreUpgradeApp", 1);
        assertEquals(200, server().lastBodies.get("tool-step-service/api/common/ignoreUpgradeApp").getIntValue("versionCode"));

        MainActivity again = startMain().get();
        waitForRequests("tool-step-service/api/common/upgradeApp", 2);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNull(again.getSupportFragmentManager().findFragmentByTag("UpgradeAppDialog"));

        // The same object stays in the server config, so setting forceUpdate to 1 applies to the
        // next start. That start shows the dialog under the ForceUpgradeAppDialog tag.
        upgrade.put("forceUpdate", 1);
        MainActivity forced = startMain().get();
        waitUntil(() -> forced.getSupportFragmentManager().findFragmentByTag("ForceUpgradeAppDialog") != null);
        AlertDialog forcedAlert = (AlertDialog) ((DialogFragment) forced.getSupportFragmentManager()
                .findFragmentByTag("ForceUpgradeAppDialog")).getDialog();
        // The conditional gives null only when the neutral button has empty text. That is, a
        // forced upgrade offers no ignore.
        assertNull(forcedAlert.getButton(AlertDialog.BUTTON_NEUTRAL).getText().length() > 0 ? "ignore offered" : null);
        // The positive button opens the download URL with ACTION_VIEW, and the dialog stays on
        // screen. The loop skips other starts until that view intent.
        forcedAlert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent download = nextStarted();
        while (!Intent.ACTION_VIEW.equals(download.getAction())) {
            download = nextStarted();
        }
        assertEquals("http://localhost/app.apk", download.getDataString());
        assertTrue(forcedAlert.isShowing());
    }

    /**
     * Records each LaunchEvent's what value in the order posted. It is registered on the default
     * bus only for the protocol test.
     */
    public static class LaunchEvents {
        final List<Integer> seen = new ArrayList<>();

        @Subscribe
        public void on(LaunchEvent event) {
            seen.add(event.getWhat());
        }
    }

    @Test
    public void theProtocolIsAskedUntilAgreedAndStored() {
        // With policyFlag true, the page asks for consent with the server's text. Refusing brings
        // up a second dialog, stores nothing and posts no LaunchEvent. Accepting that second
        // dialog stores KEY_PROTOCOL_AGREE, posts one LaunchEvent with what 1, and sends the
        // launch-finished web message.
        JSONObject protocol = new JSONObject();
        protocol.put("policyFlag", true);
        protocol.put("protocolContent", "请同意用户协议");
        server().config().put("protocol", protocol);
        LaunchEvents events = new LaunchEvents();
        EventBus.getDefault().register(events);
        startMain();
        waitForRequests("tool-step-service/api/common/protocolConfig", 1);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("请同意用户协议", message(first));
        first.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != first);
        assertFalse(PreferencesManager.getDefaultSharedPreference(app()).getBoolean(BaseLaunchActivity.KEY_PROTOCOL_AGREE, false));
        assertTrue(events.seen.isEmpty());

        AlertDialog cover = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(cover.isShowing());
        cover.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !events.seen.isEmpty());
        assertTrue(PreferencesManager.getDefaultSharedPreference(app()).getBoolean(BaseLaunchActivity.KEY_PROTOCOL_AGREE, false));
        assertEquals(List.of(1), events.seen);
        assertTrue(SceneAdSdk.getWebPageMessages().contains(android.util.Pair.create("AppLaunchDialogFinished", "true")));
        EventBus.getDefault().unregister(events);

        // The request count taken here marks where the next start's requests begin. Once consent
        // is stored, that start must not ask for protocolConfig.
        int asked = server().requests.size();
        startMain();
        assertFalse(server().requests.subList(asked, server().requests.size()).contains("tool-step-service/api/common/protocolConfig"));
    }

    @Test
    public void theDistinctIdLogsSensorsIn() {
        startMain();
        // The distinct id from the server is saved and also becomes the Sensors SDK login id.
        waitUntil(() -> "sa_guest".equals(SensorsModel.getDistinctId(app())));
        assertEquals("sa_guest", SensorsDataAPI.sharedInstance().getLoginId());
    }

    /**
     * Counts CloseEyeProtectEvent posts while registered.
     */
    public static class EyeEvents {
        int closed;

        @Subscribe
        public void on(CloseEyeProtectEvent event) {
            closed++;
        }
    }

    @Test
    public void eyeProtectionFollowsTheServer() {
        startMain();
        waitUntil(() -> EyeProtectParams.isEyeProtectOpen(app()));

        // The server turns eye protection off and asks for the home-tab tip. The local switch is
        // set on first, so the close event and the switch turning off can only come from this
        // start.
        JSONObject off = new JSONObject();
        off.put("isEyeProtectOpen", false);
        off.put("showTipsOnHomeTabView", true);
        off.put("hideFloatView", true);
        server().config().put("eyeProtect", off);
        CommonUtils.saveEyeProtectSwitch(app(), true);
        EyeEvents events = new EyeEvents();
        EventBus.getDefault().register(events);
        startMain();
        waitUntil(() -> events.closed == 1);
        EventBus.getDefault().unregister(events);
        assertFalse(EyeProtectParams.isEyeProtectOpen(app()));
        assertTrue(EyeProtectParams.isEyeProtectGuide(app()));
        assertFalse(CommonUtils.getEyeProtectSwitch(app()));
    }

    @Test
    public void theCoinPendantIsShownAndCounted() {
        // The pendant is shown, and a counter in preferences goes up once per start, so two starts
        // leave 2.
        MainActivity main = startMain().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.fl_jindou).getVisibility());
        startMain();
        assertEquals(2, app().getSharedPreferences("sp_main_module", Context.MODE_PRIVATE).getInt("key_show_money_float", 0));
    }

    @Test
    public void chargeInfoIsReadOnceUserInfoIsUpdated() {
        startMain();
        waitForRequests("tool-step-service/api/userCharge/getUserChargeInfo", 1);
        // Charge info is asked for only after the user-info update, as the order of the two
        // requests shows.
        assertTrue(server().requests.indexOf("tool-step-service/api/user/updateAppUserInfo")
                < server().requests.indexOf("tool-step-service/api/userCharge/getUserChargeInfo"));
        assertNotNull(server().guest());
    }
}
