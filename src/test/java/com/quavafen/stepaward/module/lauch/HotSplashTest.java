/*
 * Drives the main page and the ad splash under Robolectric to check the hot-start rule: coming
 * back to the app shows the splash only when the time spent away is longer than the interval the
 * server sends. The splash, once it finishes, hands its jump protocol to the main page. The static
 * flag LaunchState.isLaunchAdShowing links the two sides. The main page raises it when it starts
 * the splash, and the splash lowers it when it hands over. Each test sets that flag first because
 * static state outlives a single activity.
 */
package com.quavafen.stepaward.module.lauch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import com.quavafen.stepaward.business.utils.LaunchAdUtils;
import com.quavafen.stepaward.business.utils.LaunchState;
import com.quavafen.stepaward.module.dialog.guide.start.GuideRewardStartDialog;
import com.quavafen.stepaward.module.main.MainActivity;
import com.quavafen.stepaward.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class HotSplashTest extends AppTestBase {

    /**
     * Moves the main page through stop and restart with the main looper clock pushed forward by
     * the time away. It returns the first activity start that the return causes, or null when
     * there is none.
     */
    private Intent comeBackAfter(ActivityController<MainActivity> main, Duration away) {
        // Uses up the starts still queued from the main page's setup, so the intent returned below
        // can only come from the restart.
        while (nextStarted() != null) {
            // the main page's own starts
        }
        main.pause().stop();
        // The looper clock moves forward while the activity is stopped, so the return sees exactly
        // this much time away.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(away);
        main.restart().resume();
        return nextStarted();
    }

    @Test
    public void comingBackAfterTheServersIntervalShowsTheSplash() {
        LaunchState.isLaunchAdShowing = false;
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The interval has to be loaded from the server (30 s here) before absences are measured.
        // The 10 s and 31 s absences below fall on either side of it.
        waitUntil(() -> LaunchAdUtils.SHOW_AD_DT_TIME == 30);
        // the new user's guide is the main page's last start: its reply can come late
        waitUntil(() -> {
            Intent started = nextStarted();
            return started != null && GuideRewardStartDialog.class.getName().equals(started.getComponent().getClassName());
        });

        // Ten seconds is under the 30 s interval, so the return starts nothing. The same
        // controller then leaves again, this time for longer than the interval.
        assertNull(comeBackAfter(main, Duration.ofSeconds(10)));
        Intent splash = comeBackAfter(main, Duration.ofSeconds(31));
        assertEquals(LaunchAdActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue(LaunchState.isLaunchAdShowing);
    }

    @Test
    public void splashHandsItsJumpProtocolToTheMainPage() {
        LaunchState.isLaunchAdShowing = true;
        String protocol = "{\"jumpType\":1,\"jumpUrl\":\"/main/MainPage\"}";
        LaunchAdActivity splash = Robolectric.buildActivity(LaunchAdActivity.class,
                new Intent().putExtra("jumpProtocol", protocol)).setup().get();
        // The splash finishes by itself, and only then is its start of the main page queued.
        waitUntil(splash::isFinishing);
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(protocol, main.getStringExtra("jumpProtocol"));
        assertEquals(false, LaunchState.isLaunchAdShowing);

        // With no jumpProtocol extra, the splash just finishes and opens nothing.
        LaunchAdActivity plain = Robolectric.buildActivity(LaunchAdActivity.class).setup().get();
        waitUntil(plain::isFinishing);
        assertNull(nextStarted());
    }
}
