/*
 * Tests the permission flow that runs from the eye-protection page and AutoPermissionUtils into
 * the rommatch permission SDK, with AppServer answering the config and reward calls. Storage
 * permission is granted before every test. listFromTheEyePage takes the page from a refused switch
 * to the started permission list, and two tests build on it. tips finds the PermissionTipsDialog
 * fragment, and a subscriber records CheckAllPermissionEvent grants.
 */
package com.quavafen.stepaward.module.autopermission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.obbevan.eyeprotectionlib.R;
import com.obbevan.eyeprotectionlib.listeners.EyeProtectTrackListener;
import com.quavafen.stepaward.business.utils.CheckPermissionUtils;
import com.quavafen.stepaward.module.autopermission.event.CheckAllPermissionEvent;
import com.quavafen.stepaward.module.eyeprotect.EyeProtectWraperActivity;
import com.quavafen.stepaward.testing.AppTestBase;
import com.test.rommatch.activity.AutoPermissionHelper;
import com.test.rommatch.activity.PermissionGuideActivity;
import com.test.rommatch.activity.PermissionListActivity;
import com.test.rommatch.service.PermissionDownloadService;
import com.test.rommatch.util.PermissionUtil;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.AppServer;
import unnamed.UserSession;

public class AutoPermissionTest extends AppTestBase {

    /**
     * The permission config endpoint; the last test checks it was never requested, to show the
     * plain permission check does not reach the server.
     */
    private static final String CONFIG = "callshow-account/api/permission/config";

    @Before
    public void grantStorage() {
        Shadows.shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** The eye-protection page's switch without the overlay permission, then its permission row. */
    private static ShadowActivity.IntentForResult listFromTheEyePage(EyeProtectWraperActivity page) {
        // Without the overlay permission the switch stays off and shows a toast that the SDK is
        // still initialising. The helper then waits for PermissionUtil.hasInited before tapping
        // the permission row, which starts the list for a result.
        page.findViewById(R.id.eye_protect_switch).performClick();
        assertFalse(((CompoundButton) page.findViewById(R.id.eye_protect_switch)).isChecked());
        assertEquals("初始化中，请稍后再试", toastText());
        waitUntil(PermissionUtil::hasInited);
        page.findViewById(R.id.eye_protect_permission).performClick();
        return Shadows.shadowOf(page).getNextStartedActivityForResult();
    }

    @Test
    public void theEyePageOpensThePermissionListOnceTheSdkIsReadyAndReportsTheOutcome() {
        EyeProtectWraperActivity page = Robolectric.buildActivity(EyeProtectWraperActivity.class).setup().get();
        List<String> tracked = new ArrayList<>();
        // A dynamic proxy implements the listener and records every call as its method name plus
        // arguments, so the test sees the calls in order without a hand-written class.
        page.setEyeProtectTrackListener((EyeProtectTrackListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{EyeProtectTrackListener.class}, (proxy, method, args) -> tracked.add(method.getName() + Arrays.toString(args))));
        ShadowActivity.IntentForResult list = listFromTheEyePage(page);
        assertEquals(PermissionListActivity.class.getName(), list.intent.getComponent().getClassName());
        // The eye page starts the list with request code 111. A cancelled result then reports that
        // accessibility is not held and that 悬浮窗 failed.
        assertEquals(111, list.requestCode);
        Shadows.shadowOf(page).receiveResult(list.intent, Activity.RESULT_CANCELED, null);
        assertEquals(List.of("getHasPermissionIsGetAccessibility[false]", "getHasPermissionGetPermissionFail[悬浮窗]"), tracked);
        // The page also sends the device model to the guest's permissionSdkUser record, which is
        // checked against Build.MODEL.
        waitUntil(() -> server().guest().permissionSdkUser != null);
        assertEquals(Build.MODEL, server().guest().permissionSdkUser.getString("app_model"));
    }

    private static List<String> rowTitles(ViewGroup rows) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Each row's title is read from its permission_item_title view, in display order.
            titles.add(((TextView) rows.getChildAt(i).findViewById(com.test.rommatch.R.id.permission_item_title)).getText().toString());
        }
        return titles;
    }

    private static View openButton(ViewGroup rows, int row) {
        return rows.getChildAt(row).findViewById(com.test.rommatch.R.id.permission_item_open);
    }

    @Test
    public void theListShowsEachStateAndOpensEachScreenByTheRomsRules() {
        EyeProtectWraperActivity page = Robolectric.buildActivity(EyeProtectWraperActivity.class).setup().get();
        Intent listIntent = listFromTheEyePage(page).intent;
        // Overlays are granted before the list is built, so the first row shows as held. The
        // download service started so far is run by hand until AutoPermissionHelper returns an
        // intent for getPermissionIntent(2).
        ShadowSettings.setCanDrawOverlays(true);
        Intent download = Shadows.shadowOf(app()).getNextStartedService();
        assertEquals(PermissionDownloadService.class.getName(), download.getComponent().getClassName());
        Robolectric.buildService(PermissionDownloadService.class, download).create().startCommand(0, 1);
        waitUntil(() -> AutoPermissionHelper.getInstance().getPermissionIntent(2) != null);

        ActivityController<PermissionListActivity> controller = Robolectric.buildActivity(PermissionListActivity.class, listIntent).setup();
        PermissionListActivity list = controller.get();
        ViewGroup rows = list.findViewById(com.test.rommatch.R.id.permission_list_container);
        // The list shows four rows in a fixed order; the held overlay row hides its open button
        // while the auto-start row keeps its own.
        assertEquals(List.of("悬浮窗", "后台弹出界面", "自启动", "通知使用权"), rowTitles(rows));
        assertEquals(View.GONE, openButton(rows, 0).getVisibility());
        assertEquals(View.VISIBLE, openButton(rows, 2).getVisibility());

        // Opening auto-start first starts PermissionGuideActivity and then the application details
        // settings. After a cancelled result and a pause and resume, the rows are looked up again
        // and that row's button is gone.
        openButton(rows, 2).performClick();
        assertEquals(PermissionGuideActivity.class.getName(), nextStarted().getComponent().getClassName());
        Intent autoStart = nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, autoStart.getAction());
        Shadows.shadowOf(list).receiveResult(autoStart, Activity.RESULT_CANCELED, null);
        controller.pause().resume();
        rows = list.findViewById(com.test.rommatch.R.id.permission_list_container);
        assertEquals(View.GONE, openButton(rows, 2).getVisibility());

        // The notification row also starts a screen first, discarded here, before the notification
        // listener settings; closing the list gives RESULT_CANCELED.
        openButton(rows, 3).performClick();
        nextStarted();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, nextStarted().getAction());
        list.findViewById(com.test.rommatch.R.id.permission_list_close).performClick();
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(list).getResultCode());

        // A single-permission request for id 1 with request code 5 builds a list holding only 悬浮窗,
        // and finishing that list yields RESULT_OK.
        PermissionUtil.startAutoRequestSinglePermission(page, 1, 5);
        ShadowActivity.IntentForResult single = Shadows.shadowOf(page).getNextStartedActivityForResult();
        assertEquals(5, single.requestCode);
        PermissionListActivity one = Robolectric.buildActivity(PermissionListActivity.class, single.intent).setup().get();
        assertEquals(List.of("悬浮窗"), rowTitles(one.findViewById(com.test.rommatch.R.id.permission_list_container)));
        one.finish();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(one).getResultCode());
    }

    private static DialogFragment tips(FragmentActivity host) {
        // waitUntil is called with an always-true condition before the lookup, and the tag lookup
        // returns null when no tips dialog is added.
        waitUntil(() -> true);
        return (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("PermissionTipsDialog");
    }

    private static TextView tipsView(FragmentActivity host, int id) {
        return tips(host).getView().findViewById(id);
    }

    @Test
    public void theTipsDialogOpensThePermissionsThenCollectsTheCoinOnce() {
        // A known, signed-in user makes the tips dialog offer 200 coins. The test waits for the
        // dialog and for the SDK's initialisation together.
        AppServer.User user = server().addUser("t5", "小李");
        UserSession.save("t5", "小李", "");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AutoPermissionUtils utils = new AutoPermissionUtils(host);
        utils.startPermission(host);
        waitUntil(() -> tips(host) != null && PermissionUtil.hasInited());
        assertEquals("开启即得200现金豆", tipsView(host, com.test.rommatch.R.id.permission_tips_coin).getText().toString());
        TextView button = tipsView(host, com.test.rommatch.R.id.permission_tips_open);
        assertEquals("一键开启", button.getText().toString());

        button.performClick();
        ShadowActivity.IntentForResult list = Shadows.shadowOf(host).getNextStartedActivityForResult();
        assertEquals(PermissionListActivity.class.getName(), list.intent.getComponent().getClassName());
        // The one-key open button starts the permission list with request code 110.
        assertEquals(110, list.requestCode);

        // After success the button turns to 领取奖励. Tapping it launches one SDK protocol, a
        // generalDialog with reward 200, and dismisses the tips. The server then awards the coins
        // once, which leaves the user at 200.
        utils.autoPermissionSuccess(host);
        assertEquals("领取奖励", button.getText().toString());
        // The protocol count is taken first, so the new protocol is read by its index even if
        // earlier ones were launched.
        int launched = SceneAdSdk.getLaunchedProtocols().size();
        button.performClick();
        String protocol = SceneAdSdk.getLaunchedProtocols().get(launched);
        com.alibaba.fastjson.JSONObject dialog = com.alibaba.fastjson.JSON.parseObject(protocol);
        assertEquals("generalDialog", dialog.getString("type"));
        assertEquals(200, dialog.getJSONObject("param").getJSONObject("config").getIntValue("reward"));
        assertNull(tips(host));
        waitUntil(() -> user.protectAwarded);
        assertEquals(200, user.coin);
    }

    /**
     * Filled by onCheck only while the test instance is registered with EventBus.
     */
    private final List<Boolean> checks = new ArrayList<>();

    @Subscribe
    public void onCheck(CheckAllPermissionEvent event) {
        checks.add(event.getGrant());
    }

    @Test
    public void anAwardedUserIsOnlyToldAndTheCheckOfAllIsPosted() {
        // A guest who was already awarded gets the tips without the coin line; success then only
        // shows 开启成功 and closes the dialog.
        server().guest().protectAwarded = true;
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AutoPermissionUtils utils = new AutoPermissionUtils(host);
        utils.startPermission(host);
        waitUntil(() -> tips(host) != null);
        assertEquals(View.GONE, tipsView(host, com.test.rommatch.R.id.permission_tips_coin).getVisibility());
        utils.autoPermissionSuccess(host);
        assertEquals("开启成功", toastText());
        assertNull(tips(host));

        // Registering only around isAllPermissionGrant captures just its event, and the grant it
        // posts here is false.
        EventBus.getDefault().register(this);
        utils.isAllPermissionGrant(host);
        waitUntil(() -> !checks.isEmpty());
        EventBus.getDefault().unregister(this);
        assertEquals(List.of(false), checks);
    }

    @Test
    public void checkPermissionAnswersWhetherAllAreGrantedAndOnlyForFragmentActivities() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Boolean> answers = new ArrayList<>();
        String[] phone = {Manifest.permission.READ_PHONE_STATE};
        // Without the phone permission, the check asks for it and answers nothing until the
        // request result arrives; a denial then answers false.
        CheckPermissionUtils.checkPermission(host, phone, answers::add);
        assertTrue(answers.isEmpty());
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(host).getLastRequestedPermission();
        host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(List.of(false), answers);

        Shadows.shadowOf(app()).grantPermissions(phone);
        // Once the permission is granted, the check answers true immediately.
        CheckPermissionUtils.checkPermission(host, phone, answers::add);
        assertEquals(List.of(false, true), answers);

        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain Activity gets no answer at all, and none of the checks requested the permission
        // config.
        CheckPermissionUtils.checkPermission(plain, phone, answers::add);
        assertEquals(2, answers.size());
        assertFalse(server().requests.contains(CONFIG));
    }
}
