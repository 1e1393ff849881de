/*
 * Walks a cold start through LaunchActivity: the privacy dialog, the audit-status request, the
 * storage permission guide and the hand-off to MainActivity. The audit answer decides whether a
 * splash view goes into the startup container. A review flag, or no answer at all, skips it. The
 * helpers run in a fixed order. startAndAgree accepts the terms and waits for the audit request.
 * answerGuide completes the permission guide. waitForStarted reads starts until the wanted
 * activity appears.
 */
package com.quavafen.stepaward.module.lauch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.quavafen.base.permission.PermissionGuideActivity;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.module.main.MainActivity;
import com.quavafen.stepaward.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

public class LaunchTest extends AppTestBase {

    private static final String AUDIT = "tool-step-service/api/common/auditStatus";
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Pressing the positive button of the newest dialog accepts the terms. Waiting for one audit
     * request makes sure launch has moved past the dialog before the caller goes on.
     */
    private LaunchActivity startAndAgree() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForRequests(AUDIT, 1);
        return launch;
    }

    /**
     * The one-slot array carries the match out of the lambda, which cannot assign a local. Starts
     * of other classes, and starts with no component, are read and dropped on each poll.
     */
    private Intent waitForStarted(Class<?> type) {
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            Intent next = nextStarted();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Runs the permission guide that launch started and gives it the user's answer. When granting,
     * the shadow application gets the permission first, so a later permission check agrees with
     * the result passed to the activity.
     */
    private void answerGuide(boolean grant) throws Exception {
        Intent guide = waitForStarted(PermissionGuideActivity.class);
        PermissionGuideActivity activity = launch(guide);
        if (grant) {
            Shadows.shadowOf(app()).grantPermissions(STORAGE);
        }
        activity.onRequestPermissionsResult(1, new String[]{STORAGE},
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        // The guide closes whichever answer it gets.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void coldStartAsksStorageThenShowsSplashThenMain() throws Exception {
        LaunchActivity launch = startAndAgree();
        answerGuide(true);
        Intent main = waitForStarted(MainActivity.class);
        // With no deep link, MainActivity is started without extras.
        assertNull(main.getExtras());
        assertTrue(launch.isFinishing());
        // One child in the startup container means the splash view was added before the hand-off.
        assertEquals(1, ((ViewGroup) launch.findViewById(R.id.startupview)).getChildCount());
    }

    @Test
    public void reviewModeOpensMainWithoutSplash() {
        // The review flag from the server sends launch straight to the main page, with nothing
        // added to the startup container.
        server().config().put("review", true);
        // The permission is granted up front so that no guide is started and the test needs no
        // answer.
        Shadows.shadowOf(app()).grantPermissions(STORAGE);
        LaunchActivity launch = startAndAgree();
        waitForStarted(MainActivity.class);
        assertTrue(launch.isFinishing());
        assertEquals(0, ((ViewGroup) launch.findViewById(R.id.startupview)).getChildCount());
    }

    @Test
    public void deniedStorageGoesOnAndIsNotAskedAgain() throws Exception {
        LaunchActivity first = startAndAgree();
        answerGuide(false);
        waitForStarted(MainActivity.class);
        assertTrue(first.isFinishing());

        // The second launch sends a second audit request and reaches the main page with no guide
        // answered. That shows an earlier denial is not asked again.
        Robolectric.buildActivity(LaunchActivity.class).setup();
        waitForRequests(AUDIT, 2);
        waitForStarted(MainActivity.class);
    }

    @Test
    public void withoutAnAuditAnswerTheAppBehavesAsUnderReview() {
        // With the server stopped the audit request fails, and launch goes on as it does under
        // review.
        server().stop();
        Shadows.shadowOf(app()).grantPermissions(STORAGE);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForStarted(MainActivity.class);
        assertEquals(0, ((ViewGroup) launch.findViewById(R.id.startupview)).getChildCount());
    }

    @Test
    public void refusingThePrivacyTermsClosesTheApp() throws InterruptedException {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The short sleep lets background work settle before the looper runs. After that the
        // activity is finishing, and no audit request has been sent.
        Thread.sleep(200);
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(launch.isFinishing());
        assertFalse(server().requests.contains(AUDIT));
    }
}
