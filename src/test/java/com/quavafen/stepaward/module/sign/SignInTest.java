/*
 * Robolectric tests for the sign-in flow: the sign page, the sign-in dialog, its result dialog,
 * the countdown dialog and the sign timer on the main page. Screens are reached through ARouter,
 * and the started intents are then picked out by class and launched with the AppTestBase helpers.
 * Each test presets fields on server().guest(), such as coins, streak and next allowed sign time,
 * and then checks both the views and the server state. Launched protocol strings are checked by
 * indexing SceneAdSdk.getLaunchedProtocols() from a size taken before the action.
 */
package com.quavafen.stepaward.module.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.business.event.ShortcutEvent;
import com.quavafen.stepaward.module.dialog.countdown.ShowCountdownDialogActivity;
import com.quavafen.stepaward.module.dialog.sign.RedPacketEvent;
import com.quavafen.stepaward.module.dialog.sign.SignAwardDialog;
import com.quavafen.stepaward.module.dialog.sign.SignInDialogActivity;
import com.quavafen.stepaward.module.dialog.sign.SignInResultDialogActivity;
import com.quavafen.stepaward.module.main.MainActivity;
import com.quavafen.stepaward.testing.AppTestBase;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.AppServer;

public class SignInTest extends AppTestBase {

    /** Opens a route as the app does and returns the screen it reached. */
    private static <T extends Activity> T open(String path, Intent extras) throws Exception {
        // The Intent only carries the extras, which are copied onto the route's postcard.
        ARouter.getInstance().build(path).with(extras.getExtras()).navigation();
        Intent intent = nextStarted();
        while (!intent.getComponent().getClassName().startsWith("com.quavafen.stepaward.module.")
                || intent.getComponent().getClassName().equals(MainActivity.class.getName())) {
            intent = nextStarted();
        }
        return launch(intent);
    }

    /**
     * Drains started intents on every poll and keeps the first whose component class equals the
     * type. Intents without a component are skipped. Intents drained before the match are
     * discarded, so a later call cannot find them.
     */
    private static Intent started(Class<?> type) {
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            for (Intent next = nextStarted(); next != null && found[0] == null; next = nextStarted()) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void clickPositive() {
        // The latest dialog must be an AlertDialog here, or the cast fails.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the positive click posted before the test goes on.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theSignPageChecksInOncePerDayAndKeepsTheReminderOnTheServer() throws Exception {
        // The list size taken before opening is the index of the protocol this page launches.
        int launched = SceneAdSdk.getLaunchedProtocols().size();
        SignActivity page = open("/main/SignPage", new Intent().putExtra("entry", "任务"));
        // Opening the page reports the sign once. The test then expects a type signInDialog
        // protocol, version 2, and a coin balance of 100.
        waitForRequests("tool-step-service/api/sign/reportSign", 1);
        String protocol = SceneAdSdk.getLaunchedProtocols().get(launched);
        assertTrue(protocol, protocol.startsWith("{\"type\":\"signInDialog\",\"version\":2"));
        // The escaped quotes show that awardCoin sits in a JSON string nested inside the protocol
        // JSON.
        assertTrue(protocol, protocol.contains("\\\"awardCoin\\\":100"));
        assertEquals(100, server().guest().coin);
        SignAwardDialog award = launch(started(SignAwardDialog.class));
        assertEquals("+100金豆", text(award, R.id.tv_sign_award_coin));
        assertEquals("已经连续签到1天", text(award, R.id.tv_sign_award_days));
        award.findViewById(R.id.tv_sign_award_ok).performClick();
        assertTrue(award.isFinishing());
        waitUntil(() -> text(page, R.id.tv_sign_day_count_tip).equals("已经连续签到0天"));
        assertEquals(7, ((ViewGroup) page.findViewById(R.id.ll_sign_7day_layout)).getChildCount());

        // The reminder switch is stored on the server, not just locally, so the wait polls the
        // guest's signRemind flag.
        page.findViewById(R.id.iv_notice).performClick();
        waitUntil(() -> server().guest().signRemind);

        // The seventh day cell is child index 6; its icon leads to MainActivity with tabId 3.
        View day7 = ((ViewGroup) page.findViewById(R.id.ll_sign_7day_layout)).getChildAt(6).findViewById(R.id.iv_sign_icon);
        day7.performClick();
        assertEquals(3, started(MainActivity.class).getIntExtra("tabId", 0));

        // A second page on the same day shows a one-day streak and launches no further sign
        // protocol. The total stays at launched plus one.
        SignActivity again = Robolectric.buildActivity(SignActivity.class).setup().get();
        waitUntil(() -> text(again, R.id.tv_sign_day_count_tip).equals("已经连续签到1天"));
        assertEquals(launched + 1, SceneAdSdk.getLaunchedProtocols().size());
    }

    @Test
    public void theSignInDialogSignsInAndOpensTheResult() throws Exception {
        // The enter extra is passed through unchanged to the result dialog.
        SignInDialogActivity dialog = open("/main/Dialog/SignInDialog", new Intent().putExtra("enter", "任务页"));
        // The dialog has loaded its sign info once "今天剩余:5次" is shown.
        waitUntil(() -> text(dialog, R.id.tv_today_remain).equals("今天剩余:5次"));
        assertEquals("普通签到(20金豆)", text(dialog, R.id.tv_normal_sign));
        dialog.findViewById(R.id.tv_normal_sign).performClick();
        Intent result = started(SignInResultDialogActivity.class);
        // A normal sign of 20 coins opens the result with multiple 2 and the sign page as its jump
        // target.
        assertEquals(2, result.getIntExtra("multiple", 0));
        assertEquals(20, result.getIntExtra("rewardCoin", 0));
        assertEquals("/main/SignPage", result.getStringExtra("jumpUrl"));
        assertEquals("任务页", result.getStringExtra("enter"));
        assertTrue(dialog.isFinishing());
        assertEquals(1, server().guest().signStreak);
    }

    @Test
    public void aRefusedSignInToastsAndTheWaitCountsDownInMinutes() throws Exception {
        // The next sign is allowed 90.5 seconds from now, which is over one minute. The display
        // must count down in minutes and seconds, and the wait passes once it has gone below 01:30
        // into 01:2x.
        server().guest().nextSignAt = System.currentTimeMillis() + 90_500;
        SignInDialogActivity dialog = open("/main/Dialog/SignInDialog", new Intent());
        waitUntil(() -> text(dialog, R.id.tv_today_remain).startsWith("下次签到倒计时 01:2"));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_more_btn).getVisibility());

        // Signing during the wait is refused by the server, which shows the toast. The close
        // button must stay visible so the user can leave.
        dialog.findViewById(R.id.tv_normal_sign).performClick();
        waitUntil(() -> "签到失败，请稍后再试".equals(toastText()));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.iv_dialog_close_btn).getVisibility());
    }

    @Test
    public void aNewWaitAfterAFinishedCountdownCountsDownAgain() throws Exception {
        // A 1.5 second wait runs out quickly, after which the remaining-count text comes back.
        server().guest().nextSignAt = System.currentTimeMillis() + 1500;
        SignInDialogActivity dialog = open("/main/Dialog/SignInDialog", new Intent());
        waitUntil(() -> text(dialog, R.id.tv_today_remain).equals("今天剩余:5次"));
        // A new wait is set after the first countdown has ended. RedPacketEvent makes the dialog
        // reload, and the new countdown must start even though the old one already finished.
        server().guest().nextSignAt = System.currentTimeMillis() + 90_500;
        EventBus.getDefault().post(new RedPacketEvent());
        waitUntil(() -> text(dialog, R.id.tv_today_remain).startsWith("下次签到倒计时 01:2"));
    }

    @Test
    public void theAdvanceSignPlaysTheVideoAndSignsInFivefold() throws Exception {
        SignInDialogActivity dialog = open("/main/Dialog/SignInDialog", new Intent());
        // The advance button only works once the sign info has loaded, so the test first waits for
        // that request.
        waitForRequests("tool-step-service/api/sign/signInInfo", 1);
        dialog.findViewById(R.id.tv_advance_sign_btn).performClick();
        // The dialog content is hidden while the video plays. Confirming the latest alert dialog
        // completes it, and the dialog then finishes with 100 coins on the server, five times the
        // 20 of a normal sign.
        assertEquals(View.GONE, dialog.findViewById(android.R.id.content).getVisibility());
        clickPositive();
        waitUntil(dialog::isFinishing);
        assertEquals(100, server().guest().coin);
    }

    @Test
    public void theGridsPacketIsOpenedThroughTheVideoAndReloads() throws Exception {
        AppServer.User user = server().guest();
        user.signStreak = 3;
        // A three-day streak ending today, written as yyyyMMdd, puts three cells in the first line
        // and leaves 7 − 3 = 4 days in the title.
        user.lastCheckInDay = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
        SignInDialogActivity dialog = open("/main/Dialog/SignInDialog", new Intent());
        waitForRequests("tool-step-service/api/sign/signInInfo", 1);
        waitUntil(() -> ((ViewGroup) dialog.findViewById(R.id.ll_first_line)).getChildCount() == 3);
        // Newlines are removed because the title is split over several lines on screen.
        assertEquals("再签到4天可以获得3元现金红包",
                ((TextView) dialog.findViewById(R.id.tv_sign_title)).getText().toString().replace("\n", ""));
        ((ViewGroup) dialog.findViewById(R.id.ll_first_line)).getChildAt(2).findViewById(R.id.iv_coin).performClick();
        clickPositive();
        // Opening the packet through the video reloads the sign info, which makes a second
        // signInInfo request, and the server then records a twoCoupon of 2.
        waitForRequests("tool-step-service/api/sign/signInInfo", 2);
        assertEquals(2, user.twoCoupon);
    }

    @Test
    public void theStickyShortcutRequestIsTakenOnce() throws Exception {
        // The dialog must take the sticky event off the bus when it opens, so it is handled only
        // once.
        EventBus.getDefault().postSticky(new ShortcutEvent());
        open("/main/Dialog/SignInDialog", new Intent());
        assertNull(EventBus.getDefault().getStickyEvent(ShortcutEvent.class));
    }

    @Test
    public void theResultDoublesThroughTheVideoAndJumpsOnceOnClose() {
        // lastSignAward 20 is what the server needs to accept the double. Without it, as in the
        // next test, the double fails.
        server().guest().lastSignAward = 20;
        Intent extras = new Intent().putExtra("rewardCoin", 20).putExtra("multiple", 2)
                .putExtra("jumpType", 2).putExtra("jumpUrl", "{\"type\":\"webview\"}");
        SignInResultDialogActivity result = Robolectric.buildActivity(SignInResultDialogActivity.class, extras).setup().get();
        assertEquals("20", text(result, R.id.tv_reward_coin));
        assertEquals("x2", text(result, R.id.tv_multiple));
        // Idling first lets the dialog finish its posted setup before the double button is
        // clicked.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        result.findViewById(R.id.tv_double_btn).performClick();
        waitUntil(() -> text(result, R.id.tv_reward_coin).equals("40"));
        // The screen shows the doubled 40, but the server adds only the extra 20, so a guest who
        // started at 0 ends at 20.
        assertEquals(20, server().guest().coin);

        int launched = SceneAdSdk.getLaunchedProtocols().size();
        // Giving up launches the jumpUrl protocol as is. A fresh dialog with the same extras must
        // launch nothing more from its more button, so the total stays at launched plus one.
        result.findViewById(R.id.tv_give_up).performClick();
        assertEquals("{\"type\":\"webview\"}", SceneAdSdk.getLaunchedProtocols().get(launched));
        Robolectric.buildActivity(SignInResultDialogActivity.class, extras).setup().get()
                .findViewById(R.id.tv_more_btn).performClick();
        assertEquals(launched + 1, SceneAdSdk.getLaunchedProtocols().size());
    }

    @Test
    public void aFailedDoubleKeepsTheRewardAndSaysSo() {
        SignInResultDialogActivity result = Robolectric.buildActivity(SignInResultDialogActivity.class,
                new Intent().putExtra("rewardCoin", 20).putExtra("multiple", 2)).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // No lastSignAward is set, so the server refuses the double. The reward stays 20 and the
        // double button stays available.
        result.findViewById(R.id.tv_double_btn).performClick();
        waitUntil(() -> "翻倍失败，请稍后再试".equals(toastText()));
        assertEquals("20", text(result, R.id.tv_reward_coin));
        assertEquals(View.VISIBLE, result.findViewById(R.id.rl_sign_award_double_btn).getVisibility());
    }

    @Test
    public void theSignTimerOpensTheDialogOverTheMainPage() {
        // watchedGuideAd lets the main page's sign timer open the dialog, tagged with "自动弹出" as
        // its entry.
        server().guest().watchedGuideAd = true;
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent dialog = started(SignInDialogActivity.class);
        assertEquals("自动弹出", dialog.getStringExtra("enter"));
    }

    @Test
    public void theCountdownDialogCountsDownAndClosesOrShowsTheAd() throws Exception {
        // 65 seconds is 01:05. After two idle seconds the display is somewhere in 01:0x, which
        // proves it counts down in minutes and seconds.
        ShowCountdownDialogActivity countdown = open("/main/Dialog/ShowCountdownDialogActivity",
                new Intent().putExtra("countdownTime", 65_000L));
        Dialog dialog = ShadowDialog.getLatestDialog();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(((TextView) dialog.findViewById(R.id.countdown_num)).getText().toString().startsWith("01:0"));
        dialog.findViewById(R.id.ok_btn).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(countdown.isFinishing());

        ShowCountdownDialogActivity timedOut = open("/main/Dialog/ShowCountdownDialogActivity",
                new Intent().putExtra("countdownTime", 3_000L));
        // A 3 second countdown has expired after 4 seconds of idling, and the activity must finish
        // by itself without any click.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(timedOut.isFinishing());
    }
}
