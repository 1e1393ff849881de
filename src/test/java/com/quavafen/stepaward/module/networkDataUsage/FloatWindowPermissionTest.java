/*
 * Robolectric tests for the overlay-permission guide screen and its coin award dialog, both opened
 * through ARouter routes and checked against the stub server that AppTestBase exposes through
 * server(). The guide tests switch the overlay permission with ShadowSettings before or between
 * lifecycle steps, follow the started intents through nextStarted(), and count floating data-usage
 * views through the window manager shadow. The dialog tests preset fields on server().guest().
 * They expect the award to be refused when floatWindowAward is already set, and the double to be
 * refused when it is not.
 */
package com.quavafen.stepaward.module.networkDataUsage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerImpl;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.module.networkDataUsage.ui.FloatWindowPermissionAwardDialogActivity;
import com.quavafen.stepaward.module.networkDataUsage.ui.FloatWindowPermissionGuideActivity;
import com.quavafen.stepaward.testing.AppTestBase;
import com.test.rommatch.activity.PermissionGuideActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

public class FloatWindowPermissionTest extends AppTestBase {

    /**
     * Request paths as the stub server records them in server().requests; tests count or look for
     * these exact strings.
     */
    private static final String AWARD = "tool-step-service/api/floatWindow/permissionAward";
    private static final String DOUBLE = "tool-step-service/api/floatWindow/permissionAwardDouble";

    /** The data-usage windows over other apps. */
    private static int dataUsageWindows() {
        // Counts the overlay views that hold the data-usage text, so a test can tell that exactly
        // one floating window was added.
        int count = 0;
        WindowManagerImpl windowManager = (WindowManagerImpl) app().getSystemService(Context.WINDOW_SERVICE);
        // The window manager shadow keeps every view added through addView. findViewById also
        // matches the view itself, so a root with that id counts too.
        for (View view : ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(windowManager)).getViews()) {
            if (view.findViewById(R.id.tv_data_usage) != null) {
                count++;
            }
        }
        return count;
    }

    /** The guide as a page's jump reaches it. */
    private static ActivityController<FloatWindowPermissionGuideActivity> openGuide() {
        // The awardCoin=300 query reaches the guide as an extra, and the guide shows it as
        // "+300现金豆".
        ARouter.getInstance().build(Uri.parse("/permission/floatWindowGuide?awardCoin=300")).navigation();
        // nextStarted() takes the intent ARouter recorded. It is passed on to buildActivity so the
        // guide sees the same extras, and setup() runs it up to resumed.
        Intent intent = nextStarted();
        assertEquals(FloatWindowPermissionGuideActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(FloatWindowPermissionGuideActivity.class, intent).setup();
    }

    private static Intent awardDialogStarted() {
        // A one-element array lets the lambda store the intent it found, since a lambda cannot
        // assign a local variable.
        Intent[] found = new Intent[1];
        // Each poll takes one started intent. If some other screen starts first, the class check
        // below fails instead of skipping it.
        waitUntil(() -> (found[0] = nextStarted()) != null);
        assertEquals(FloatWindowPermissionAwardDialogActivity.class.getName(), found[0].getComponent().getClassName());
        return found[0];
    }

    @Test
    public void withTheOverlayPermissionOpenCollectsTheAwardAndShowsTheDataUsage() {
        // Granting the permission before the click sends the guide straight to the award request,
        // with no settings detour.
        ShadowSettings.setCanDrawOverlays(true);
        FloatWindowPermissionGuideActivity guide = openGuide().get();
        assertEquals("+300现金豆", ((TextView) guide.findViewById(R.id.textView13)).getText().toString());

        guide.findViewById(R.id.tv_open).performClick();
        // The dialog gets the awarded coin and a multiple of 2, which turns on the double button
        // there.
        Intent dialog = awardDialogStarted();
        assertEquals(300, dialog.getIntExtra("coin", 0));
        assertEquals(2, dialog.getIntExtra("multiple", 0));
        assertTrue(guide.isFinishing());
        // The guest starts with no coins, so 300 on the server is exactly the routed award.
        assertEquals(300, server().guest().coin);
        assertEquals(1, dataUsageWindows());
    }

    @Test
    public void withoutItTheSettingsOpenAndTheReturnRechecks() {
        ActivityController<FloatWindowPermissionGuideActivity> controller = openGuide();
        controller.get().findViewById(R.id.tv_open).performClick();
        // the latest start comes first: the guide over the settings screen
        assertEquals(PermissionGuideActivity.class.getName(), nextStarted().getComponent().getClassName());
        Intent settings = nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app().getPackageName(), settings.getDataString());

        // Pausing and resuming imitates the user coming back from settings. The permission is
        // still off here, so the recheck must not ask for the award.
        controller.pause().resume();
        // A constant-true wait gives work queued by the resume one pass before the negative check.
        waitUntil(() -> true);
        assertFalse(server().requests.contains(AWARD));

        // Once the permission is granted, the next return from settings must lead to the award
        // dialog and the floating window.
        ShadowSettings.setCanDrawOverlays(true);
        controller.pause().resume();
        awardDialogStarted();
        assertEquals(1, dataUsageWindows());
    }

    @Test
    public void aRefusedAwardIsToldAndTheGuideStays() {
        ShadowSettings.setCanDrawOverlays(true);
        // A preset floatWindowAward makes the stub server refuse the award. The guide must then
        // toast, stay open and start nothing.
        server().guest().floatWindowAward = 300;
        FloatWindowPermissionGuideActivity guide = openGuide().get();
        guide.findViewById(R.id.tv_open).performClick();
        waitUntil(() -> "领取奖励失败，请稍后再试".equals(toastText()));
        assertFalse(guide.isFinishing());
        assertNull(nextStarted());
    }

    private static FloatWindowPermissionAwardDialogActivity openAwardDialog(int coin, int multiple) {
        // Opens the dialog the way the guide does, with coin and multiple as int extras. The wait
        // then lets it load its ad before the views are read.
        ARouter.getInstance().build("/permission/floatWindow/CoinAwardDialog").withInt("coin", coin).withInt("multiple", multiple).navigation();
        FloatWindowPermissionAwardDialogActivity dialog =
                Robolectric.buildActivity(FloatWindowPermissionAwardDialogActivity.class, nextStarted()).setup().get();
        waitUntil(() -> true);
        return dialog;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theAwardDialogDoublesThroughTheVideo() {
        // Both fields are set as after a collected award; floatWindowAward is what lets the double
        // succeed.
        server().guest().floatWindowAward = 300;
        server().guest().coin = 300;
        FloatWindowPermissionAwardDialogActivity dialog = openAwardDialog(300, 2);
        assertEquals("300", text(dialog, R.id.tv_coin_award_dialog_title));
        assertEquals("广告 17", ((TextView) ((ViewGroup) dialog.findViewById(R.id.fl_coin_award_ad_layout)).getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_double_btn).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_give_up).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_coin_award_dialog_get_coin_btn).getVisibility());

        dialog.findViewById(R.id.tv_double_btn).performClick();
        waitUntil(() -> "翻倍成功".equals(text(dialog, R.id.tv_title)));
        assertEquals("600", text(dialog, R.id.tv_coin_award_dialog_title));
        // Doubling adds another 300 to the 300 already held, so the server shows 600 while the
        // title shows the doubled 600.
        assertEquals(600, server().guest().coin);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_coin_award_dialog_get_coin_btn).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_double_btn).getVisibility());

        dialog.findViewById(R.id.tv_coin_award_dialog_get_coin_btn).performClick();
        // Collecting after the double closes the dialog with RESULT_OK.
        assertTrue(dialog.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(dialog).getResultCode());
    }

    @Test
    public void aRefusedDoubleIsToldAndCanBeTriedAgainWhileASingleAwardOnlyCollects() {
        // No floatWindowAward is set here, so the first double is refused. The button stays
        // visible so the user can retry.
        FloatWindowPermissionAwardDialogActivity dialog = openAwardDialog(300, 2);
        dialog.findViewById(R.id.tv_double_btn).performClick();
        waitUntil(() -> "领取奖励失败，请稍后再试".equals(toastText()));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_double_btn).getVisibility());
        server().guest().floatWindowAward = 300;
        dialog.findViewById(R.id.tv_double_btn).performClick();
        waitUntil(() -> "翻倍成功".equals(text(dialog, R.id.tv_title)));
        // Two double requests prove that the retry reached the server again and was not served
        // from a cached failure.
        assertEquals(2, server().requests.stream().filter(DOUBLE::equals).count());

        // With multiple 1 only the collect button shows.
        FloatWindowPermissionAwardDialogActivity single = openAwardDialog(300, 1);
        assertEquals(View.GONE, single.findViewById(R.id.tv_double_btn).getVisibility());
        assertEquals(View.VISIBLE, single.findViewById(R.id.tv_coin_award_dialog_get_coin_btn).getVisibility());
        // Back must not finish it; only the close button ends it, and it still sets RESULT_OK.
        single.onBackPressed();
        assertFalse(single.isFinishing());
        single.findViewById(R.id.iv_coin_award_dialog_close).performClick();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(single).getResultCode());
    }
}
