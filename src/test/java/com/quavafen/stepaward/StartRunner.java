/*
 * Drives LaunchActivity from a launcher intent and follows each activity it starts, printing the
 * visible texts of every screen. Each loop round settles the main looper, answers the latest
 * dialog, and then launches the next started intent. The loop stops after twenty rounds in a row
 * that bring no dialog and no new screen. Screens are kept in a list so that a last pass can print
 * the ones still open.
 */
package com.quavafen.stepaward;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.quavafen.base.permission.PermissionGuideActivity;
import com.quavafen.stepaward.module.lauch.LaunchActivity;
import com.quavafen.stepaward.testing.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The start (README): the app launched as a launcher would, under Robolectric, against the server
 * replacement. Prints each screen reached with its visible texts; answers the privacy dialog and the
 * permission request as a user who agrees. Asserts nothing.
 */
public class StartRunner extends AppTestBase {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app(), LaunchActivity.class.getName());
        List<Activity> screens = new ArrayList<>();
        // setup takes the activity through its creation and resume, so its first screen can be
        // printed at once.
        screens.add(Robolectric.buildActivity(LaunchActivity.class, launcher).setup().get());
        print(screens.get(0));
        // A dialog or a new in-app screen resets quiet to zero, while an empty round or an intent
        // to another app only counts towards the limit.
        for (int quiet = 0; quiet < 20; quiet++) {
            settle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only a showing AlertDialog is answered, because getLatestDialog keeps returning a
            // dismissed dialog and would otherwise be clicked again on later rounds.
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                System.out.println("  dialog: " + texts(dialog.getWindow().getDecorView()));
                ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                quiet = 0;
                continue;
            }
            Intent next = nextStarted();
            if (next == null) {
                continue;
            }
            // An intent without a component names no class of this app, so it is printed and not
            // launched.
            if (next.getComponent() == null) {
                System.out.println("  intent to another app: " + next);
                continue;
            }
            quiet = 0;
            Activity screen = launch(next);
            screens.add(screen);
            settle();
            print(screen);
            if (screen instanceof PermissionGuideActivity) {
                String[] permissions = next.getStringArrayExtra("permissions");
                // Every requested permission is granted in the shadow app and reported back as
                // granted, answering as a user who agrees; the request code passed is 1.
                int[] results = new int[permissions.length];
                Shadows.shadowOf(app()).grantPermissions(permissions);
                java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
                screen.onRequestPermissionsResult(1, permissions, results);
            }
        }
        for (Activity screen : screens) {
            if (!screen.isFinishing()) {
                System.out.println("open at the end: ");
                print(screen);
            }
        }
    }

    private static void settle() throws InterruptedException {
        // Five rounds of idling the main looper, each followed by a short sleep, give posted work
        // and work from other threads time to arrive on the main thread.
        for (int i = 0; i < 5; i++) {
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void print(Activity activity) {
        System.out.println("screen: " + activity.getClass().getSimpleName()
                + (activity.isFinishing() ? " (finished)" : "") + "  " + texts(activity.getWindow().getDecorView()));
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A hidden or gone view is skipped together with its whole subtree, so only texts a user
        // could see are collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
