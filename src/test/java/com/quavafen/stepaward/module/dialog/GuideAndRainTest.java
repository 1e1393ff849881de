/*
 * Robolectric tests of the new-user guide reward chain (start dialog, tip screen, video, reward
 * screen), the five-minute call-back toast, withdraw guide B and the red-packet rain, all run
 * against the stub server from AppTestBase. Screens hand off through started intents, so the
 * helpers read the queue of started intents and launch the next screen by hand. GuideRewardUtils'
 * finish flag, RewardFlow, VideoAdState and EventBus are static state shared across tests, so the
 * tests that depend on them set or reset them first.
 */
package com.quavafen.stepaward.module.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.business.event.GuideFinishEvent;
import com.quavafen.stepaward.module.dialog.guide.GuideRewardUtils;
import com.quavafen.stepaward.module.dialog.guide.show.GuideShowRewardDialogActivity;
import com.quavafen.stepaward.module.dialog.guide.start.GuideRewardStartDialog;
import com.quavafen.stepaward.module.dialog.guide.tip.GuideTipRewardDialog;
import com.quavafen.stepaward.module.dialog.withdraw.WithDrawGuideDialogAct;
import com.quavafen.stepaward.module.main.MainActivity;
import com.quavafen.stepaward.module.redpacket_rain.RedPacketRainActivity;
import com.quavafen.stepaward.module.redpacket_rain.TimeOutDialog;
import com.quavafen.stepaward.testing.AppTestBase;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.RedPacketRainEvent;
import unnamed.RewardFlow;
import unnamed.VideoAdState;

public class GuideAndRainTest extends AppTestBase {

    /**
     * Repeatedly drains nextStarted() under waitUntil and keeps the first intent whose component
     * class name equals the type's name. Intents for other screens that are drained along the way
     * are thrown away, so a later call can no longer find them. The one-slot array lets the lambda
     * record the match, and the loop stops taking intents once the slot is filled.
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

    /**
     * Routes through ARouter with the extras' Bundle, then launches whatever intent that
     * navigation queued. T is inferred from the caller's variable, so the route must lead to that
     * activity type.
     */
    private static <T extends Activity> T open(String path, Intent extras) throws Exception {
        ARouter.getInstance().build(path).with(extras.getExtras()).navigation();
        return launch(nextStarted());
    }

    @Test
    public void theGuideWithAVideoShowsTheTipThenPlaysItThenTheReward() throws Exception {
        GuideRewardStartDialog start = open("/main/Dialog/GuideRewardStartDialog", new Intent().putExtra("reward", "8.8"));
        // The start dialog loads user info once before the guide state is checked.
        waitForRequests("tool-step-service/api/user/info", 1);
        assertFalse(GuideRewardUtils.isFinishGuide());
        // Without the isKuaishouMeidia extra the close button is hidden, whereas the next test
        // shows it is visible when that extra is true.
        assertEquals(View.GONE, start.findViewById(R.id.close_bt).getVisibility());
        start.findViewById(R.id.bottom_btn).performClick();
        Intent tip = started(GuideTipRewardDialog.class);
        assertEquals("8.8", tip.getStringExtra("reward"));
        // The default of -1 makes this check prove that coin was really put as 0 and not just left
        // absent.
        assertEquals(0, tip.getIntExtra("coin", -1));
        GuideTipRewardDialog tipScreen = launch(tip);
        assertEquals("看完视频领取8.8元", ((TextView) tipScreen.findViewById(R.id.tv_guide_tip_reward)).getText().toString());

        // Marks the video as not closed so that the later true value at the end of the test shows
        // the video ran and closed during the three seconds idled below.
        VideoAdState.setVideoAdClosed(false);
        // Runs every main-looper task due within three virtual seconds, which moves the chain from
        // the tip screen through the video to the reward screen.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.INVISIBLE, start.findViewById(R.id.ll_guide_user_reward).getVisibility());
        assertTrue(tipScreen.isFinishing());
        assertEquals("8.8", started(GuideShowRewardDialogActivity.class).getStringExtra("reward"));
        assertTrue(VideoAdState.isVideoAdClosed());
        assertTrue(start.isFinishing());
    }

    /** The user's second tap, after ButterKnife's one-tap-per-frame window. */
    private static void rearmClicks() {
        // Sets ButterKnife's static debounce flag back to true so the second performClick is not
        // dropped. The null receiver works because the field is static. Any reflection failure
        // becomes an AssertionError so the test fails loudly.
        try {
            java.lang.reflect.Field enabled =
                    Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void withoutAVideoTheFirstTapWaitsAndTheSecondGoesOn() {
        // Only create() runs, not setup(), so the dialog is built without being resumed.
        ActivityController<GuideRewardStartDialog> controller = Robolectric.buildActivity(GuideRewardStartDialog.class,
                new Intent().putExtra("reward", "8.8").putExtra("isKuaishouMeidia", true));
        controller.create();
        GuideRewardStartDialog start = controller.get();
        assertEquals(View.VISIBLE, start.findViewById(R.id.close_bt).getVisibility());
        start.findViewById(R.id.bottom_btn).performClick();
        // With no video ready, the first tap only shows the loading toast and leaves the dialog
        // open.
        assertEquals("奖励加载中...", toastText());
        rearmClicks();
        start.findViewById(R.id.bottom_btn).performClick();
        assertEquals("8.8", started(GuideShowRewardDialogActivity.class).getStringExtra("reward"));
        assertTrue(start.isFinishing());
    }

    /**
     * Records GuideFinishEvent. Because the subscription is sticky, registering after the post
     * still delivers the latest such event.
     */
    public static class Finished {
        final List<Object> events = new ArrayList<>();

        @Subscribe(sticky = true)
        public void on(GuideFinishEvent event) {
            events.add(event);
        }
    }

    @Test
    public void theRewardShownSubmitsTheTaskAndEndsTheGuide() {
        // Clears the shared guide and reward state that other tests may have left finished, so the
        // asserts below show this flow set them.
        GuideRewardUtils.setIsFinishGuide(false);
        RewardFlow.reset();
        GuideShowRewardDialogActivity shown = Robolectric.buildActivity(GuideShowRewardDialogActivity.class,
                new Intent().putExtra("reward", "8.8")).setup().get();
        TextView button = shown.findViewById(R.id.tv_guide_reward_read_now_btn);
        // The read-now button becomes visible only after four virtual seconds.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        waitUntil(shown::isFinishing);
        assertTrue(server().guest().watchedGuideAd);
        // The stub guest's coin balance after the guide task is submitted.
        assertEquals(88000, server().guest().coin);
        assertTrue(GuideRewardUtils.isFinishGuide());
        assertTrue(RewardFlow.isRewardFinished());
        Finished finished = new Finished();
        EventBus.getDefault().register(finished);
        // One delivery at registration shows a sticky finish event was posted.
        assertEquals(1, finished.events.size());
        EventBus.getDefault().unregister(finished);
    }

    @Test
    public void leavingDuringTheGuideCallsTheUserBackAfterFiveMinutes() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        GuideRewardUtils.setIsFinishGuide(false);
        // Pausing and stopping MainActivity counts as leaving the app while the guide is
        // unfinished.
        main.pause().stop();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals("请领取8.8元新人奖励", toastText());
        GuideRewardUtils.setIsFinishGuide(true);
    }

    @Test
    public void theWithdrawGuideBClosesOnlyByItsButton() throws Exception {
        WithDrawGuideDialogAct guide = open("/main/Dialog/MineWithdrawDialogActivityB", new Intent());
        // Back is ignored, so only the close button finishes this screen.
        guide.onBackPressed();
        assertFalse(guide.isFinishing());
        guide.findViewById(R.id.close_bt).performClick();
        assertTrue(guide.isFinishing());
    }

    /**
     * Counts RedPacketRainEvent. The subscription is not sticky, so the listener must be
     * registered before the result is delivered.
     */
    public static class Rain {
        int ended;

        @Subscribe
        public void on(RedPacketRainEvent event) {
            ended++;
        }
    }

    @Test
    public void theRainCountsTapsForTenSecondsThenShowsTheAward() throws Exception {
        RedPacketRainActivity rain = open("/rain/packet", new Intent());
        ViewGroup packets = rain.findViewById(R.id.rl_container);
        packets.findViewById(R.id.iv_red_packet_rain).performClick();
        // Children 2 and 3 of the container are further packets, which makes three taps in total,
        // shown as 30.
        packets.getChildAt(2).performClick();
        packets.getChildAt(3).performClick();
        assertEquals("30", ((TextView) rain.findViewById(R.id.tv_coin_reward)).getText().toString());
        // Real time passes here, not only the looper clock. Sleeping 11.5 s leaves a margin past
        // the ten-second round before the award screen is searched for.
        Thread.sleep(11500);
        Intent award = started(TimeOutDialog.Screen.class);
        assertEquals("奖励结束", ((TextView) rain.findViewById(R.id.tv_countdown)).getText().toString());
        assertEquals(60, award.getIntExtra("coin", 0));
        // The award holds 60 coins, which is twice the tapped 30, and this extra gives that
        // multiple as 2.
        assertEquals(2, award.getIntExtra("multiple", 0));
        assertEquals(60, server().guest().coin);

        Rain listener = new Rain();
        EventBus.getDefault().register(listener);
        // Delivering RESULT_OK for the award intent to the rain activity posts one end event and
        // finishes the rain.
        Shadows.shadowOf(rain).receiveResult(award, Activity.RESULT_OK, null);
        assertEquals(1, listener.ended);
        assertTrue(rain.isFinishing());
        EventBus.getDefault().unregister(listener);
        assertNotNull(award);
    }
}
