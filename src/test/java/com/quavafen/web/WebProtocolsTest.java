/*
 * Each test hands JSON protocol strings to SceneAdSdk.launch, with the application or a bare
 * activity as context, and checks what the app did. Depending on the protocol, that is the intent
 * it started, the message it answered to the page, static flags on the tracker classes, or a
 * window added through WindowManager. The helpers started and lastMessage are also used by
 * EcpmTest and MatrixAndShellsTest. Unknown, malformed or param-less protocols must start nothing.
 */
package com.quavafen.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.adcore.web.CommonWebViewActivity;
import com.obraren.sceneadsdk.adcore.web.CommonWebViewStyle1Activity;
import com.quavafen.base.ui.WebActivity;
import com.quavafen.stepaward.business.utils.MountFlags;
import com.quavafen.stepaward.module.dialog.sign.SignInDialogActivity;
import com.quavafen.stepaward.module.sign.SignActivity;
import com.quavafen.stepaward.testing.AppTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import unnamed.ComponentMountTracker;
import unnamed.ComponentReadyTracker;
import unnamed.TrafficComponentTracker;

/** The launch protocols pages and other apps hand to the ad SDK, as the app answers them. */
public class WebProtocolsTest extends AppTestBase {

    /**
     * Each call to nextStarted yields the next started intent, so intents for other classes are
     * passed over and not seen again here. For a queue [WebActivity, SignActivity],
     * started(SignActivity) drops the WebActivity intent and returns the second. The result is
     * null when no intent for type is left.
     */
    static Intent started(Class<?> type) {
        Intent next = nextStarted();
        while (next != null && !next.getComponent().getClassName().equals(type.getName())) {
            next = nextStarted();
        }
        return next;
    }

    /**
     * Callers must have caused at least one message, since on an empty list get(-1) throws.
     */
    static Pair<String, String> lastMessage() {
        List<Pair<String, String>> messages = SceneAdSdk.getWebPageMessages();
        return messages.get(messages.size() - 1);
    }

    @Test
    public void aWebviewProtocolOpensTheWebPageOfItsStyleWithItsParams() throws Exception {
        String page = server().baseUrl() + "page.html";
        SceneAdSdk.launch(app(), "{\"type\":\"webview\",\"param\":{\"title\":\"活动\",\"htmlUrl\":\"" + page
                + "\",\"activityEntrance\":\"home\",\"activityId\":\"7\",\"whenLoginReloadPage\":\"1\"}}");
        Intent web = started(WebActivity.class);
        // activityEntrance and activityId are appended to htmlUrl as a query, in that order; title
        // and whenLoginReloadPage stay separate extras.
        assertEquals(page + "?activityEntrance=home&activityId=7", web.getStringExtra("htmlUrl"));
        assertTrue(web.getBooleanExtra("showTitle", false));
        assertEquals("1", web.getStringExtra("whenLoginReloadPage"));
        // The title is the first child of the first view under the WebActivity's content.
        TextView title = (TextView) ((android.view.ViewGroup) ((android.view.ViewGroup) this.<Activity>launch(web)
                .findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals("活动", title.getText().toString());

        // Style 1 opens CommonWebViewStyle1Activity without a title bar; a push protocol without a
        // style opens CommonWebViewActivity and keeps extraParam.
        SceneAdSdk.launch(app(), "{\"type\":\"webview\",\"param\":{\"style\":1,\"htmlUrl\":\"" + page + "\"}}");
        assertFalse(started(CommonWebViewStyle1Activity.class).getBooleanExtra("showTitle", true));
        SceneAdSdk.launch(app(), "{\"type\":\"webview\",\"param\":{\"start_from\":\"push\",\"extraParam\":\"m1\"}}");
        assertEquals("m1", started(CommonWebViewActivity.class).getStringExtra("extraParam"));

        SceneAdSdk.launch(app(), "{\"type\":\"webview\"}");
        SceneAdSdk.launch(app(), "{\"type\":\"unknown\",\"param\":{}}");
        SceneAdSdk.launch(app(), "not json");
        // A webview with no param, an unknown type, and text that is not JSON must all start
        // nothing.
        assertNull(nextStarted());
    }

    @Test
    public void pagesOpenSignDialogsAndJumpInTheApp() {
        SceneAdSdk.launch(app(), "{\"type\":\"NewSignInDialog\",\"param\":{\"enter\":\"任务页\"}}");
        assertEquals("任务页", started(SignInDialogActivity.class).getStringExtra("enter"));
        SceneAdSdk.launch(app(), "{\"type\":\"NewSignInDialog\"}");
        // With no param the dialog's enter extra defaults to "h5".
        assertEquals("h5", started(SignInDialogActivity.class).getStringExtra("enter"));
        // Nothing is asserted for this one; the next started call passes over any intent it
        // starts.
        SceneAdSdk.launch(app(), "{\"type\":\"signInDialog\",\"version\":2}");

        SceneAdSdk.launch(app(), "{\"type\":\"ownerJumpProtocol\",\"param\":{\"jumpType\":1,\"jumpUrl\":\"/main/SignPage\"}}");
        assertTrue(started(SignActivity.class) != null);
        // With jumpType 2, jumpUrl is itself an escaped protocol string, which is run as a webview
        // protocol.
        SceneAdSdk.launch(app(), "{\"type\":\"ownerJumpProtocol\",\"param\":{\"jumpType\":2,"
                + "\"jumpUrl\":\"{\\\"type\\\":\\\"webview\\\",\\\"param\\\":{\\\"title\\\":\\\"t\\\"}}\"}}");
        assertEquals("t", started(WebActivity.class).getStringExtra("title"));
    }

    @Test
    public void pagesAreAnsweredWithTheScreenAndTheirComponentsAreTracked() throws Exception {
        SceneAdSdk.launch(app(), "{\"type\":\"getStatusBar\"}");
        // The answer is named "getStatusBar" and carries the system status_bar_height dimen in
        // pixels, as text.
        assertEquals(Pair.create("getStatusBar", String.valueOf(app().getResources().getDimensionPixelSize(
                app().getResources().getIdentifier("status_bar_height", "dimen", "android")))), lastMessage());
        SceneAdSdk.launch(app(), "{\"type\":\"getDisplayMetrics\"}");
        JSONObject metrics = new JSONObject(lastMessage().second);
        assertEquals(app().getResources().getDisplayMetrics().widthPixels, metrics.getInt("width"));
        // The tolerance allows for the float density passing through a JSON double.
        assertEquals(app().getResources().getDisplayMetrics().density, metrics.getDouble("density"), 0.001);

        // needNotifyMount gates the mount notice: while false, componentDidMount leaves the
        // tracker unset; once true, both the mount and ready trackers are set.
        MountFlags.needNotifyMount = false;
        SceneAdSdk.launch(app(), "{\"type\":\"componentDidMount\"}");
        assertFalse(ComponentMountTracker.mounted);
        MountFlags.needNotifyMount = true;
        SceneAdSdk.launch(app(), "{\"type\":\"componentDidMount\"}");
        assertTrue(ComponentMountTracker.mounted && ComponentReadyTracker.ready);
        // Read first, because the counter is static and the check is that this launch adds exactly
        // one.
        int coins = TrafficComponentTracker.receivedCoins;
        SceneAdSdk.launch(app(), "{\"type\":\"trafficComponentDidMount\"}");
        SceneAdSdk.launch(app(), "{\"type\":\"trafficComponentReceiveCoin\"}");
        assertTrue(TrafficComponentTracker.mounted);
        assertEquals(coins + 1, TrafficComponentTracker.receivedCoins);
    }

    static List<View> views(WindowManager windows) {
        // Robolectric's shadow lists the views added through this WindowManager and not yet
        // removed.
        return ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews();
    }

    @Test
    public void theVideoTipShowsAndHidesOverOtherApps() {
        // Overlay permission is granted first so the tip can be drawn over other apps.
        ShadowSettings.setCanDrawOverlays(true);
        WindowManager windows = (WindowManager) app().getSystemService(Context.WINDOW_SERVICE);
        SceneAdSdk.launch(app(), "{\"type\":\"setVideoTipView\",\"param\":{\"isShowTip\":true,\"tipText\":\"看完领红包\"}}");
        // The tip is added only after launch returns, so the test polls until exactly one window
        // is present.
        waitUntil(() -> views(windows).size() == 1);
        View tip = views(windows).get(0);
        assertEquals("看完领红包", ((TextView) tip.findViewById(com.obraren.tool.base.R.id.tv_message)).getText().toString());
        // A param without isShowTip removes the tip again.
        SceneAdSdk.launch(app(), "{\"type\":\"setVideoTipView\",\"param\":{}}");
        waitUntil(() -> views(windows).isEmpty());
    }

    /** A page's content whose visible part is set by the test, as a soft keyboard would. */
    static class Content extends FrameLayout {
        /**
         * The bottom of the visible frame, in pixels; a root 1920 high with visible 960 reports a
         * frame from 0 to 960, as if a keyboard covered the lower half.
         */
        int visible;

        Content(Context context) {
            super(context);
        }

        @Override
        public void getWindowVisibleDisplayFrame(Rect outRect) {
            // The frame always spans the root's full width, so only the visible height changes.
            outRect.set(0, 0, getRootView().getWidth(), visible);
        }
    }

    @Test
    public void theKeyboardOpeningAndClosingIsToldToThePage() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Content content = new Content(page);
        page.setContentView(content);
        // Waits until layout has given the root a height to take halves of.
        waitUntil(() -> content.getRootView().getHeight() > 0);
        int full = content.getRootView().getHeight();
        SceneAdSdk.launch(page, "{\"type\":\"registerSoftInputChangeListener\"}");
        content.visible = full / 2;
        // Global layout is dispatched by hand so the listener reads the new visible frame at once.
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        JSONObject open = new JSONObject(lastMessage().second);
        assertEquals("AppSoftInputChanged", lastMessage().first);
        assertFalse(open.getBoolean("isCollapse"));
        int keyboard = open.getInt("keyboardHeight");
        // The dp value is the pixel height over density, rounded, minus 56; a 960 px keyboard at
        // density 2 gives 480 - 56 = 424.
        assertEquals(Math.round(keyboard / page.getResources().getDisplayMetrics().density) - 56,
                open.getInt("keyboardHeightWithBottomHeightInDp"));
        content.visible = full;
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        assertTrue(new JSONObject(lastMessage().second).getBoolean("isCollapse"));
        // On collapse the answer keeps the last keyboard height rather than 0.
        assertEquals(keyboard, new JSONObject(lastMessage().second).getInt("keyboardHeight"));
    }
}
