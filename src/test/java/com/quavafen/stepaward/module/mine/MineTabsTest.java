/*
 * Runs the mine, settings and welfare tabs inside MainActivity, each as the one server tab, and
 * checks them against the fake server. It covers the user's coins and name, rows that open web
 * pages, login, about and logout, and logout and WeChat unbinding through the server. It also
 * covers the push switch, the channel-specific layout, the welfare page's sign fragment and
 * withdraw strip with its countdown, and charge updates. The test instance itself can subscribe to
 * LoginEvent. started() and view() read starts and look up views in the current fragment, and
 * startOn fixes which fragment that is.
 */
package com.quavafen.stepaward.module.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.adcore.logout.LogoutActivity;
import com.obraren.sceneadsdk.adcore.web.CommonWebViewActivity;
import com.obraren.sceneadsdk.support.functions.sign_fuli.fragment.SceneSdkSignFragment;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.business.event.FuliFragmentEvent;
import com.quavafen.stepaward.business.event.LoginEvent;
import com.quavafen.stepaward.business.event.VirtualChargeEvent;
import com.quavafen.stepaward.business.net.bean.account.JbbWithdrawAbInfo;
import com.quavafen.stepaward.business.net.bean.account.WithdrawConfig;
import com.quavafen.stepaward.business.utils.SpHelper;
import com.quavafen.stepaward.module.dialog.withdraw.WithDrawGuideDialogAct;
import com.quavafen.stepaward.module.fuli.fragment.FuLiFragment;
import com.quavafen.stepaward.module.main.MainActivity;
import com.quavafen.stepaward.module.mineSetting.SettingMineFragment;
import com.quavafen.stepaward.testing.AppTestBase;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import unnamed.UserSession;

public class MineTabsTest extends AppTestBase {

    /**
     * Filled only while the test instance is registered on the default bus. Tests expect one event
     * with what 4 after logout or unbinding.
     */
    private final List<Integer> loginEvents = new ArrayList<>();

    @Subscribe
    public void onLogin(LoginEvent event) {
        loginEvents.add(event.getWhat());
    }

    /**
     * The tab id alone picks the fragment: 3 gives MineFragment, 8 gives SettingMineFragment, 0
     * gives FuLiFragment. The wait for a resumed fragment means its view exists before view()
     * reads it.
     */
    private static MainActivity startOn(int tabId) {
        server().config().put("tabs", JSON.parseArray("[{\"id\":" + tabId + ",\"title\":\"我的\",\"index\":0,\"type\":1}]"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> main.getCurrentFragment() != null && main.getCurrentFragment().isResumed());
        return main;
    }

    /**
     * Looks inside the current fragment's view, not the whole activity, so ids that also occur
     * elsewhere cannot match the wrong view.
     */
    private static <T extends View> T view(MainActivity main, int id) {
        return main.getCurrentFragment().getView().findViewById(id);
    }

    /**
     * Reads starts until one of the given class appears, dropping those before it. Starts with no
     * component are skipped.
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

    @Test
    public void mineShowsTheServersUserAndItsPages() {
        // A guest with 120 coins sees the count, a login prompt and no logout row.
        server().guest().coin = 120;
        MainActivity main = startOn(3);
        assertTrue(main.getCurrentFragment() instanceof MineFragment);
        waitUntil(() -> "120".equals(((TextView) view(main, R.id.tv_coin)).getText().toString()));
        assertEquals("立即登录", ((TextView) view(main, R.id.textView6)).getText().toString());
        assertEquals(View.GONE, view(main, R.id.tv_logout).getVisibility());

        view(main, R.id.relativeLayout).performClick();
        Intent feedback = started(CommonWebViewActivity.class);
        assertEquals("意见反馈", feedback.getStringExtra("title"));
        // The feedback URL is built from the fake server's base URL.
        assertEquals(server().baseUrl() + "huyi_frontend_service/common?funid=11&appid=1", feedback.getStringExtra("html"));
        view(main, R.id.relativeLayout3).performClick();
        assertEquals("《步步有奖隐私政策》", started(CommonWebViewActivity.class).getStringExtra("title"));

        view(main, R.id.relativeLayout5).performClick();
        // This row needs a signed-in user, so a guest only gets the toast.
        waitUntil(() -> "请先登录帐号再操作".equals(toastText()));
        view(main, R.id.relativeLayout4).performClick();
        started(com.quavafen.stepaward.module.aboutus.AboutusActivity.class);
        // Runs main-looper work left from the previous start before the login prompt is clicked.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        view(main, R.id.textView6).performClick();
        started(com.quavafen.stepaward.module.login.LoginActivity.class);
    }

    @Test
    public void aSignedInUserLogsOutThroughTheServer() {
        // The user exists on the server and their session is saved locally before the start. The
        // page then shows the user's name, their 50 coins and the logout row.
        server().addUser("t1", "小明").coin = 50;
        UserSession.save("t1", "小明", "");
        EventBus.getDefault().register(this);
        MainActivity main = startOn(3);
        waitUntil(() -> "小明".equals(((TextView) view(main, R.id.textView6)).getText().toString()));
        assertEquals("50", ((TextView) view(main, R.id.tv_coin)).getText().toString());
        assertEquals(View.VISIBLE, view(main, R.id.tv_logout).getVisibility());

        view(main, R.id.tv_logout).performClick();
        // Logout goes through the server. It brings back the login prompt, shows the toast, posts
        // LoginEvent 4 and empties the saved token.
        waitUntil(() -> "立即登录".equals(((TextView) view(main, R.id.textView6)).getText().toString()));
        waitUntil(() -> "退出登录成功".equals(toastText()));
        assertEquals(List.of(4), loginEvents);
        assertEquals("", UserSession.getToken());
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void thePushSwitchIsStoredAndOppoHidesTheBeans() throws Exception {
        // The CHANNEL metaData is written into the shadow package info before the start. With it,
        // the bean row is hidden and the header image is 160dp high.
        app().getPackageManager().getApplicationInfo(app().getPackageName(), 0);
        Shadows.shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName())
                .applicationInfo.metaData.putString("CHANNEL", "Oppo");
        MainActivity main = startOn(3);
        assertEquals(View.GONE, view(main, R.id.layout_mine_bean).getVisibility());
        assertEquals(app().getResources().getDimensionPixelOffset(R.dimen.cpt_160dp),
                view(main, R.id.imageView5).getLayoutParams().height);

        // The push row saves its state as true and switches the icon to the on image.
        view(main, R.id.relativeLayout6).performClick();
        assertTrue(SpHelper.getBoolean("key_review_page_message_push_btn_status", false));
        assertEquals(R.mipmap.icon_switch_btn_on,
                Shadows.shadowOf(((ImageView) view(main, R.id.iv_push_switch)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void settingMineRowsOpenTheirPagesAndUnbindWechat() {
        server().addUser("t2", "小红");
        UserSession.save("t2", "小红", "");
        EventBus.getDefault().register(this);
        // A bound user on tab 8 sees the unbind label. Confirming the dialog unbinds through the
        // server, which changes the label, shows the toast and posts LoginEvent 4.
        MainActivity main = startOn(8);
        assertTrue(main.getCurrentFragment() instanceof SettingMineFragment);
        TextView wechat = view(main, R.id.tv_wechat_login);
        assertEquals("取消绑定微信", wechat.getText().toString());

        view(main, R.id.activity_setting_user_protocol).performClick();
        assertEquals("《步步有奖用户协议》", started(CommonWebViewActivity.class).getStringExtra("title"));
        view(main, R.id.activity_logout).performClick();
        started(LogoutActivity.class);

        view(main, R.id.tv_message_push).performClick();
        assertTrue(SpHelper.getBoolean("key_review_page_message_push_btn_status", false));

        view(main, R.id.activity_wechat_login).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "登录绑定微信".equals(wechat.getText().toString()));
        assertEquals("取消绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(4), loginEvents);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds the event payload for the withdraw strip. Money 1.5 is shown as "1.50". With total
     * 3000 and num 1200, group "a" shows the gap 3000 - 1200 = 1800.
     */
    private static WithdrawConfig withdraw(String group, long countDown, boolean canWithdraw) {
        JbbWithdrawAbInfo info = new JbbWithdrawAbInfo();
        info.setGroup(group);
        info.setCountDownSecs(countDown);
        info.setCanWithdraw(canWithdraw);
        info.setMoney(1.5f);
        info.setTotal(3000);
        info.setNum(1200);
        WithdrawConfig config = new WithdrawConfig();
        config.setJbbWithdrawAb(info);
        return config;
    }

    @Test
    public void fuliHostsTheSignPageAndItsWithdrawStrip() throws InterruptedException {
        // A fixed default zone keeps the countdown text the same on every machine.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        MainActivity main = startOn(0);
        FuLiFragment fuli = (FuLiFragment) main.getCurrentFragment();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Fragment sign = fuli.getChildFragmentManager().findFragmentByTag("fuli");
        assertTrue(sign instanceof SceneSdkSignFragment);
        // The welfare page does not take the back press for itself.
        assertFalse(fuli.onBackPressed());

        TextView content = view(main, R.id.tv_guide_content);
        TextView tip = view(main, R.id.tv_guide_tip);
        // Group "a" with a countdown shows the bean gap and hides the tip.
        EventBus.getDefault().post(new FuliFragmentEvent(1, withdraw("a", 10, false)));
        assertEquals("今日距离提现还差1800金豆", content.getText().toString());
        assertEquals(View.GONE, tip.getVisibility());

        // Group "b" that can withdraw shows the amount. Its tip starts MainActivity with tabId 3.
        EventBus.getDefault().post(new FuliFragmentEvent(1, withdraw("b", 0, true)));
        assertEquals("今日可提现1.50元", content.getText().toString());
        tip.performClick();
        Intent mine = started(MainActivity.class);
        assertEquals(3, mine.getIntExtra("tabId", -1));

        // A one-second countdown shows 00:00:01. When it reaches zero it starts the withdraw guide
        // and switches to the can-withdraw text.
        EventBus.getDefault().post(new FuliFragmentEvent(1, withdraw("b", 1, false)));
        waitUntil(() -> content.getText().toString().equals("今天距离提现时间 00:00:01"));
        started(WithDrawGuideDialogAct.class);
        waitUntil(() -> content.getText().toString().equals("今日可提现1.50元"));

        // Event type 2 hides the whole strip.
        EventBus.getDefault().post(new FuliFragmentEvent(2, null));
        assertEquals(View.GONE, view(main, R.id.ll_guide_layout).getVisibility());

        // A two-second countdown is started and the fragment is removed. After 2.5 s the text
        // still reads 00:00:02, so the timer stops with the fragment.
        EventBus.getDefault().post(new FuliFragmentEvent(1, withdraw("b", 2, false)));
        waitUntil(() -> content.getText().toString().equals("今天距离提现时间 00:00:02"));
        fuli.getParentFragmentManager().beginTransaction().remove(fuli).commitNow();
        Thread.sleep(2500);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("今天距离提现时间 00:00:02", content.getText().toString());
    }

    @Test
    public void theChargeGroupAndCoinsAreReadAndAnEncryptedChargeIsAdded() {
        startOn(0);
        waitForRequests("tool-step-service/api/userCharge/getUserChargeInfo", 1);
        int ab = server().requests.indexOf("tool-step-service/api/common/jbbStepChargeAb");
        // The charge group request comes before the charge info request.
        assertTrue(ab >= 0 && ab < server().requests.indexOf("tool-step-service/api/userCharge/getUserChargeInfo"));
        // A virtual charge of 30 is added to the guest's charge coins. The request body carries it
        // in chargeCoinAes, which must not hold the plain "30".
        EventBus.getDefault().post(new VirtualChargeEvent(30));
        waitUntil(() -> server().guest().chargeCoin == 30);
        assertFalse("30".equals(server().lastBodies.get("tool-step-service/api/userCharge/updateCharge")
                .getJSONObject("data").getString("chargeCoinAes")));
    }

    @Test
    public void theOtherVersionsMinePagesStillShowTheUser() {
        server().guest().coin = 7;
        // Each page is hosted by itself in a bare FragmentActivity and marked visible by hand. The
        // login view's id differs by page class, so the lookup picks the id by type.
        List<Fragment> pages = List.of(new AuroraMineFragment(), new HappyStepMineFragment(),
                new PandaRunMineFragment(), new PocketStepMineFragment(), new SumMoreStepMineFragment());
        for (Fragment page : pages) {
            androidx.fragment.app.FragmentActivity host =
                    Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            page.setUserVisibleHint(true);
            waitUntil(() -> page.getView() != null);
            TextView login = page.getView().findViewById(page instanceof PandaRunMineFragment ? R.id.login_btn_tv
                    : page instanceof HappyStepMineFragment ? R.id.textView6 : R.id.tv_login_btn);
            assertEquals(page.getClass().getSimpleName(), View.VISIBLE, login.getVisibility());
        }
        // The cast depends on the list order above, where index 4 is SumMoreStepMineFragment.
        SumMoreStepMineFragment sumMore = (SumMoreStepMineFragment) pages.get(4);
        sumMore.getView().findViewById(R.id.tv_message_push).performClick();
        assertTrue(SpHelper.getBoolean("key_review_page_message_push_btn_status", false));
    }
}
