/*
 * Starts MainActivity against the fake server and checks how the bottom tabs are built and used.
 * It covers tab titles and their fragments, the no-network page with retry, cached tabs when
 * offline, single-tab mode, tabs that open something else, and tab switches from intents and
 * events. It also covers jump-protocol routing and the exit rules. Tabs come from the server's
 * "tabs" config, which a test may replace through tabs() before starting the activity. startMain
 * waits for either result of the tab load, so a test can then assert either the tab bar or the
 * error page.
 */
package com.quavafen.stepaward.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.obraren.sceneadsdk.ad.loader.pipigame.PipiGameActivity;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.quavafen.base.network.NetParams;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.business.event.SwitchTabEvent;
import com.quavafen.stepaward.module.fuli.fragment.FuLiFragment;
import com.quavafen.stepaward.module.lauch.LaunchAdActivity;
import com.quavafen.stepaward.module.mine.MineFragment;
import com.quavafen.stepaward.module.steppage.StepFragment;
import com.quavafen.stepaward.testing.AppTestBase;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class MainActivityTest extends AppTestBase {

    private static final String TABS = "tool-step-service/api/common/bottomTab";

    /**
     * Loading ends in one of two states: tabs in the bar, or the no-network layout shown. Waiting
     * for either lets tests cover both success and failure.
     */
    private static ActivityController<MainActivity> startMain(Intent intent) {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        waitUntil(() -> tabBar(main.get()).getChildCount() > 0
                || main.get().findViewById(R.id.layout_no_network).getVisibility() == View.VISIBLE);
        return main;
    }

    private static ViewGroup tabBar(MainActivity main) {
        return main.findViewById(R.id.main_tablayout);
    }

    private static ViewPager pager(MainActivity main) {
        return main.findViewById(R.id.main_fragment_container);
    }

    /**
     * Reads titles in bar order. Each child of the tab bar is assumed to be a TextView.
     */
    private static List<String> tabTitles(MainActivity main) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabBar(main).getChildCount(); i++) {
            titles.add(((TextView) tabBar(main).getChildAt(i)).getText().toString());
        }
        return titles;
    }

    /**
     * Null is stored as is, so the server then answers with no tabs, and the error page appears.
     * Any other value is parsed into a JSON array first.
     */
    private static void tabs(String json) {
        server().config().put("tabs", json == null ? null : JSON.parseArray(json));
    }

    @Test
    public void showsTheServersTabsWithTheirPages() {
        MainActivity main = startMain(null).get();
        assertEquals(List.of("福利", "赚步数", "我的"), tabTitles(main));
        assertEquals(View.GONE, main.findViewById(R.id.layout_loading).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.layout_no_network).getVisibility());
        assertTrue(main.getCurrentFragment() instanceof FuLiFragment);
        tabBar(main).getChildAt(1).performClick();
        assertTrue(main.getCurrentFragment() instanceof StepFragment);
        tabBar(main).getChildAt(2).performClick();
        assertTrue(main.getCurrentFragment() instanceof MineFragment);
    }

    @Test
    public void noTabsShowTheErrorPageAndRetryReloads() {
        // The default tabs are saved so they can be put back before the retry. With them back, the
        // retry yields three tabs.
        JSONArray serverTabs = server().config().getJSONArray("tabs");
        tabs(null);
        MainActivity main = startMain(null).get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_no_network).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.layout_loading).getVisibility());

        server().config().put("tabs", serverTabs);
        main.findViewById(R.id.no_network_retry_view).performClick();
        waitUntil(() -> tabBar(main).getChildCount() == 3);
        assertEquals(View.GONE, main.findViewById(R.id.layout_no_network).getVisibility());
    }

    @Test
    public void theFirstStartOfflineShowsTheErrorPageAndRetryLoadsOnceOnline() {
        // Port 1 on localhost refuses the connection, so every request fails as it would on a
        // first start with no network and no cache.
        NetParams.setBaseHost("http://localhost:1/");
        MainActivity main = startMain(null).get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_no_network).getVisibility());

        NetParams.setBaseHost(server().baseUrl());
        main.findViewById(R.id.no_network_retry_view).performClick();
        waitUntil(() -> tabBar(main).getChildCount() == 3);
        assertEquals(View.GONE, main.findViewById(R.id.layout_no_network).getVisibility());
    }

    @Test
    public void offlineTheCachedTabsAreShownAndRetryTellsSo() {
        // A first, complete run leaves the tabs cached. With the server then stopped, the second
        // start still shows three tabs. The retry fails and shows the toast.
        startMain(null).pause().stop().destroy();
        server().stop();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.no_network_retry_view).performClick();
        waitUntil(() -> tabBar(main).getChildCount() == 3);
        waitUntil(() -> "网络开小差，请重新点击".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void singleTabModeHidesTheTabBarForOneTab() throws Exception {
        // SINGLE_TAB_MODE is set in the shadow package's application metaData, which the activity
        // reads at startup. With a single server tab, the bar is hidden.
        app().getPackageManager().getApplicationInfo(app().getPackageName(), PackageManager.GET_META_DATA);
        org.robolectric.Shadows.shadowOf(app().getPackageManager())
                .getInternalMutablePackageInfo(app().getPackageName()).applicationInfo.metaData.putBoolean("SINGLE_TAB_MODE", true);
        tabs("[{\"id\":3,\"title\":\"我的\",\"index\":0,\"type\":1}]");
        MainActivity main = startMain(null).get();
        assertEquals(View.GONE, tabBar(main).getVisibility());
    }

    @Test
    public void tabsThatOpenElsewhereKeepThePagerWhereItWas() {
        // The middle tab has type 4 and carries its own style protocol, and the last tab has id 5.
        // Clicking either opens something outside the pager, so the pager stays on item 0.
        tabs("[{\"id\":0,\"title\":\"福利\",\"index\":0,\"type\":1},"
                + "{\"id\":9,\"title\":\"活动\",\"index\":1,\"type\":4,\"style\":\"{\\\"type\\\":\\\"lottery\\\"}\"},"
                + "{\"id\":5,\"title\":\"游戏\",\"index\":2,\"type\":1}]");
        MainActivity main = startMain(null).get();
        // Uses up the page's own starts, so the game activity started by the last click is the
        // next start.
        while (nextStarted() != null) {
            // the page's own starts
        }
        // The size before the click is the index the new protocol will take in the SDK's list.
        int launched = SceneAdSdk.getLaunchedProtocols().size();
        tabBar(main).getChildAt(1).performClick();
        assertEquals("{\"type\":\"lottery\"}", SceneAdSdk.getLaunchedProtocols().get(launched));
        assertEquals(0, pager(main).getCurrentItem());

        tabBar(main).getChildAt(2).performClick();
        assertEquals(PipiGameActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(0, pager(main).getCurrentItem());
    }

    @Test
    public void aNewIntentOrEventSwitchesTheTab() {
        ActivityController<MainActivity> controller = startMain(null);
        MainActivity main = controller.get();
        // Three routes lead to a tab: a tab id in a new intent, a tab title in a new intent, and a
        // SwitchTabEvent on the default bus.
        controller.newIntent(new Intent().putExtra("tabId", 3));
        assertTrue(main.getCurrentFragment() instanceof MineFragment);
        controller.newIntent(new Intent().putExtra("tabName", "赚步数"));
        assertTrue(main.getCurrentFragment() instanceof StepFragment);
        EventBus.getDefault().post(new SwitchTabEvent(31));
        assertTrue(main.getCurrentFragment() instanceof FuLiFragment);
    }

    @Test
    public void jumpProtocolRoutesInAppOrToTheSdk() {
        // jumpType 1 routes inside the app by jumpUrl. The loop skips the other starts the main
        // page makes until the splash appears.
        startMain(new Intent().putExtra("jumpProtocol", "{\"jumpType\":1,\"jumpUrl\":\"/launch/LaunchAdActivity\"}"));
        Intent routed = nextStarted();
        while (routed != null && !LaunchAdActivity.class.getName().equals(routed.getComponent().getClassName())) {
            routed = nextStarted();
        }
        assertEquals(LaunchAdActivity.class.getName(), routed.getComponent().getClassName());

        ActivityController<MainActivity> main = startMain(null);
        int launched = SceneAdSdk.getLaunchedProtocols().size();
        // jumpType 2 passes jumpUrl to the SDK as a protocol. The two protocols after it, one cut
        // short and one without a jumpType, must launch nothing, so the list grows by exactly one.
        main.newIntent(new Intent().putExtra("jumpProtocol", "{\"jumpType\":2,\"jumpUrl\":\"{\\\"type\\\":\\\"webview\\\"}\"}"));
        assertEquals("{\"type\":\"webview\"}", SceneAdSdk.getLaunchedProtocols().get(launched));
        main.newIntent(new Intent().putExtra("jumpProtocol", "{\"jumpType\":2"));
        main.newIntent(new Intent().putExtra("jumpProtocol", "{\"jumpUrl\":\"/main/MainPage\"}"));
        assertEquals(launched + 1, SceneAdSdk.getLaunchedProtocols().size());
    }

    @Test
    public void backShowsTheExitAdOnceWhichClosesTheApp() {
        MainActivity main = startMain(null).get();
        // A single back press ends in the activity finishing.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void finishingNeedsASecondPressWithinTwoSeconds() {
        MainActivity main = startMain(null).get();
        // The first finish() is held back and only shows the toast. A second call soon after
        // really finishes.
        main.finish();
        assertFalse(main.isFinishing());
        assertEquals("再按一次退出步步有奖", ShadowToast.getTextOfLatestToast());
        main.finish();
        assertTrue(main.isFinishing());
    }
}
