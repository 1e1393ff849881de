/*
 * Exercises sign-in, the device choice, settings, the about page, deregistration, the test
 * settings pages and the quit event, driving real activities against AppServer under Robolectric.
 * Helpers open a screen by its ARouter path, find the activity started for a given class, and
 * confirm the latest dialog. The test instance subscribes to EventBus and records each
 * LoginEvent's what value in order. The tests that check those values register and unregister
 * around the steps they watch.
 */
package com.quavafen.stepaward.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.adcore.logout.LogoutActivity;
import com.obraren.sceneadsdk.adcore.web.CommonWebViewActivity;
import com.quavafen.base.AppConfigManager;
import com.quavafen.base.test.DeviceUtils;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.business.event.LoginEvent;
import com.quavafen.stepaward.module.aboutus.AboutusActivity;
import com.quavafen.stepaward.module.login.LoginActivity;
import com.quavafen.stepaward.module.login.LoginPresenter;
import com.quavafen.stepaward.module.login.SelectDeviceActivity;
import com.quavafen.stepaward.module.main.MainActivity;
import com.quavafen.stepaward.module.setting.SettingActivity;
import com.quavafen.stepaward.module.test.TestPermissionActivity;
import com.quavafen.stepaward.module.test.TestSettingActivity;
import com.quavafen.stepaward.testing.AppTestBase;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.listener.SAEventListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.AlertDialog;
import cn.song.search.SearchSdk;
import stubserver.AppServer;
import unnamed.UserSession;

public class AccountTest extends AppTestBase {

    /**
     * Filled by onLogin only while the test instance is registered with EventBus; JUnit creates a
     * fresh instance, and so a fresh list, for each test.
     */
    private final List<Integer> loginEvents = new ArrayList<>();

    @Subscribe
    public void onLogin(LoginEvent event) {
        loginEvents.add(event.getWhat());
    }

    private static <T extends Activity> T open(String path) throws Exception {
        // The route's start is picked up through nextStarted and launched. The result is cast to
        // whatever type the caller assigns, so a wrong path fails with a ClassCastException at the
        // call site.
        ARouter.getInstance().build(path).navigation();
        return launch(nextStarted());
    }

    private static Intent started(Class<?> type) {
        // A one-element array lets the lambda store the match. Each poll drains started intents,
        // discarding any that do not name the class, and waitUntil repeats the poll until a match
        // is found.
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

    private static void confirm() {
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private LoginActivity signIn() throws Exception {
        LoginActivity login = open("/account/login");
        // Tapping the WeChat button starts sign-in against AppServer; callers wait for the outcome
        // themselves.
        login.findViewById(R.id.tv_wechat_login_btn).performClick();
        return login;
    }

    @Test
    public void weChatSignInStoresTheSessionAndReturnsOk() throws Exception {
        EventBus.getDefault().register(this);
        LoginActivity login = signIn();
        waitUntil(login::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(login).getResultCode());
        assertFalse(UserSession.getToken().isEmpty());
        assertTrue(UserSession.getNickName().startsWith("微信用户"));
        assertEquals(List.of(3), loginEvents);

        // A presenter bound to the finished login activity runs logout. Even though it is detached
        // right after the call, the token is still cleared, which waitUntil polls for, and a what
        // 4 event is added.
        LoginPresenter presenter = new LoginPresenter(login, login);
        presenter.logout();
        presenter.detach();
        waitUntil(() -> UserSession.getToken().isEmpty());
        assertEquals(List.of(3, 4), loginEvents);
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void aSignInWithoutNetworkSaysSo() throws Exception {
        // With AppServer stopped the sign-in request fails, the toast reads 网络错误, and the login
        // screen stays open.
        server().stop();
        LoginActivity login = signIn();
        waitUntil(() -> "网络错误".equals(toastText()));
        assertFalse(login.isFinishing());
    }

    @Test
    public void aSecondDeviceIsChosenByItsCard() throws Exception {
        signIn();
        // The first sign-in creates a user, and AppServer records the wxOpenid from its login
        // body. A second user is then given that same openid, a device name and 5000 coins.
        // Clearing the session makes the next sign-in find two accounts.
        waitUntil(() -> !UserSession.getToken().isEmpty());
        AppServer.User first = server().addUser("tOld", "老设备");
        String openid = server().lastBodies.get("tool-step-service/api/user/login").getString("wxOpenid");
        first.openid = openid;
        first.mobileName = "旧手机";
        first.coin = 5000;
        UserSession.clear();

        LoginActivity login = signIn();
        // The second sign-in starts SelectDeviceActivity, which is built from that intent so it
        // receives the accounts the login passed.
        Intent choose = started(SelectDeviceActivity.class);
        SelectDeviceActivity devices = Robolectric.buildActivity(SelectDeviceActivity.class, choose).setup().get();
        assertEquals("旧手机", ((TextView) devices.findViewById(R.id.tv_device_two)).getText().toString());
        // The assertion ties the 5000 coins to the text 约0.50元 on the second card.
        assertEquals("约0.50元", ((TextView) devices.findViewById(R.id.tv_device_two_rate)).getText().toString());
        // Selecting the second card and confirming switches the session to that user's token,
        // tOld, and finishes the chooser with RESULT_OK.
        devices.findViewById(R.id.rl_two).performClick();
        devices.findViewById(R.id.tv_confirm).performClick();
        waitUntil(devices::isFinishing);
        assertEquals("tOld", UserSession.getToken());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(devices).getResultCode());
        // The login screen finishes only once it receives the chooser's RESULT_OK, which is fed
        // here by hand because the chooser was built on its own.
        Shadows.shadowOf(login).receiveResult(choose, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
    }

    @Test
    public void aRefusedChoiceShowsTheServersMessage() throws Exception {
        // The chooser is built directly with two accounts and the openid o_none. Confirming the
        // default choice is refused, the server's message 账号信息不匹配 is shown as a toast, and the
        // page stays open.
        SelectDeviceActivity devices = Robolectric.buildActivity(SelectDeviceActivity.class,
                new Intent().putExtra("data", new com.quavafen.stepaward.module.login.SelectDeviceBean(
                        new ArrayList<>(List.of(device("tA"), device("tB"))), "小明", "o_none"))).setup().get();
        devices.findViewById(R.id.tv_confirm).performClick();
        waitUntil(() -> "账号信息不匹配".equals(toastText()));
        assertFalse(devices.isFinishing());
    }

    private static com.quavafen.stepaward.business.net.bean.account.CheckManyUserDto.UserMessageDtos device(String token) {
        // Only the token is set; every other field of the device card keeps its default.
        com.quavafen.stepaward.business.net.bean.account.CheckManyUserDto.UserMessageDtos d =
                new com.quavafen.stepaward.business.net.bean.account.CheckManyUserDto.UserMessageDtos();
        d.setToken(token);
        return d;
    }

    @Test
    public void settingsUnbindWeChatThroughTheServerAndOpenTheirPages() throws Exception {
        // A signed-in session for a user AppServer knows makes the WeChat row offer unbinding and
        // hides the logout row.
        server().addUser("t9", "小张");
        UserSession.save("t9", "小张", "");
        EventBus.getDefault().register(this);
        SettingActivity settings = open("/main/SettingPage");
        TextView wechat = settings.findViewById(R.id.tv_wechat_login);
        assertEquals("取消绑定微信", wechat.getText().toString());
        assertEquals(View.GONE, settings.findViewById(R.id.activity_logout).getVisibility());

        // The question row and the about row each start their own page; started drains intents
        // until the expected class appears.
        settings.findViewById(R.id.activity_setting_question).performClick();
        assertEquals("常见问题", started(CommonWebViewActivity.class).getStringExtra("title"));
        settings.findViewById(R.id.activity_setting_about_us).performClick();
        started(AboutusActivity.class);

        // Unbinding asks for confirmation first. Once confirmed, the server call clears the token,
        // posts a what 4 LoginEvent, shows 取消绑定成功 and relabels the row.
        settings.findViewById(R.id.activity_wechat_login).performClick();
        assertEquals("您确定取消绑定微信吗？",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        confirm();
        waitUntil(() -> "登录绑定微信".equals(wechat.getText().toString()));
        assertEquals("取消绑定成功", toastText());
        assertEquals(List.of(4), loginEvents);
        assertEquals("", UserSession.getToken());
        EventBus.getDefault().unregister(this);

        // With no session, the same row now starts the login screen instead of asking to unbind.
        settings.findViewById(R.id.activity_wechat_login).performClick();
        started(LoginActivity.class);
    }

    @Test
    public void aboutShowsTheAppAndRevealsTheChannelAfterEightTaps() throws Exception {
        AboutusActivity about = open("/main/AboutusPage");
        // The version text and the device ID line come from the app and DeviceUtils; tapping the
        // ID copies its text to the clipboard.
        assertEquals("步步有奖V3.1.7", ((TextView) about.findViewById(R.id.activity_aboutus_version)).getText().toString());
        TextView id = about.findViewById(R.id.activity_aboutus_device_id);
        assertEquals("ID: " + DeviceUtils.getDeviceId(app()), id.getText().toString());
        id.performClick();
        assertEquals(id.getText().toString(), ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", toastText());
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        View title = about.findViewById(R.id.activity_aboutus_title);
        // Eight taps leave the countdown toast at 再点击0次. The ninth tap reveals the channel line,
        // which starts with 渠道：10001===10001 for the default channel.
        for (int tap = 1; tap <= 8; tap++) {
            title.performClick();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("再点击0次查看渠道信息", toastText());
        title.performClick();
        TextView info = about.findViewById(R.id.activity_info_title);
        assertEquals(View.VISIBLE, info.getVisibility());
        assertTrue(info.getText().toString(), info.getText().toString().startsWith("渠道：10001===10001"));

        // The privacy link opens the common web page titled 《步步有奖隐私政策》.
        about.findViewById(R.id.tv_privacy).performClick();
        assertEquals("《步步有奖隐私政策》", started(CommonWebViewActivity.class).getStringExtra("title"));
    }

    @Test
    public void deregisteringRunsTheAppsHook() {
        // A bare host activity opens the SDK's logout page. Tapping the page's first content child
        // runs the app's deregistration hook, which shows 已完成注销 and turns SearchSdk off.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SceneAdSdk.openLogoutPage(host);
        LogoutActivity page = Robolectric.buildActivity(LogoutActivity.class, started(LogoutActivity.class)).setup().get();
        ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0).performClick();
        waitUntil(() -> "已完成注销".equals(toastText()));
        assertFalse(SearchSdk.isEnabled());
        // SearchSdk's switch is set back on so that later tests start with search enabled.
        SearchSdk.setEnabled(true);
    }

    @Test
    public void theTestPageOverridesChannelAndDeviceUntilRestored() throws Exception {
        // The test page starts with the default channel 10001, and a non-numeric channel such as
        // a1 is rejected with 渠道只能是数字.
        TestSettingActivity page = open("/debugB/settingInfoPage");
        EditText channel = page.findViewById(R.id.et_setting_channel);
        assertEquals("10001", channel.getText().toString());
        channel.setText("a1");
        page.findViewById(R.id.btn_test_info_save).performClick();
        assertEquals("渠道只能是数字", toastText());
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // A numeric channel, a device ID and an ecpm are saved together, and the channel and
        // device ID take effect at once in AppConfigManager and DeviceUtils.
        channel.setText("20002");
        ((EditText) page.findViewById(R.id.et_setting_device)).setText("dev-1");
        ((EditText) page.findViewById(R.id.et_ecpm)).setText("12.5");
        page.findViewById(R.id.btn_test_info_save).performClick();
        assertEquals("修改成功,请重新加载应用", toastText());
        assertEquals("20002", AppConfigManager.getInstance().getChannel());
        assertEquals("dev-1", DeviceUtils.getDeviceId(app()));

        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Clear asks for confirmation, and confirming restores 10001 both in the field and in
        // AppConfigManager.
        page.findViewById(R.id.btn_test_info_clear).performClick();
        confirm();
        assertEquals("恢复成功", toastText());
        assertEquals("10001", channel.getText().toString());
        assertEquals("10001", AppConfigManager.getInstance().getChannel());
    }

    @Test
    public void withStorageTheTestPermissionPageAppliesTheTestData() {
        // The test data is written first and storage permission granted next.
        // TestPermissionActivity then applies channel 30003 as it is created and finishes itself,
        // and restoreDefault undoes the change for later tests.
        com.quavafen.stepaward.business.test.TestDataHelper.setChannel(app(), "30003");
        Shadows.shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestPermissionActivity page = Robolectric.buildActivity(TestPermissionActivity.class).setup().get();
        assertTrue(page.isFinishing());
        assertEquals("30003", AppConfigManager.getInstance().getChannel());
        com.quavafen.stepaward.business.test.TestDataHelper.restoreDefault(app());
    }

    @Test
    public void leavingTheAppReportsWhereTheVisitStartedAndEnded() {
        List<String> quits = new ArrayList<>();
        // The listener records the properties of each app_quit event as a string; SAEventListener
        // requires the other callbacks, and they do nothing.
        SensorsDataAPI.sharedInstance().addEventListener(new SAEventListener() {
            public void trackEvent(JSONObject event) {
                if ("app_quit".equals(event.optString("event"))) {
                    quits.add(String.valueOf(event.optJSONObject("properties")));
                }
            }

            public void login() {
            }

            public void logout() {
            }

            public void identify() {
            }

            public void resetAnonymousId() {
            }
        });
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Pausing and stopping the only screen counts as leaving the app, so the quit event names
        // 应用主页 as both the start page and the leave page.
        main.pause().stop();
        waitUntil(() -> !quits.isEmpty());
        assertTrue(quits.get(0), quits.get(0).contains("\"start_page\":\"应用主页\""));
        assertTrue(quits.get(0), quits.get(0).contains("\"leave_page\":\"应用主页\""));
    }
}
