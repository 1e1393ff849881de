/*
 * Drives the withdraw web pages the way their JavaScript would. Each page is opened through an
 * ARouter path and started by hand, and its bridge web view is found inside WithDrawWebView.
 * Bridge methods are then called by name with JSON arguments, and the main looper is idled after
 * each call so any activity starts or finishes it causes are visible. The checks follow a
 * withdrawal from the withdraw page to its success page and back to the main page, then cover the
 * detail page's dialer and close calls.
 */
package com.quavafen.stepaward.module.withdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obraren.sceneadsdk.adcore.web.SceneSdkWebView;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.module.login.LoginActivity;
import com.quavafen.stepaward.module.main.MainActivity;
import com.quavafen.stepaward.testing.AppTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Shadows;

public class WithdrawTest extends AppTestBase {

    private static Activity open(String path) throws Exception {
        // Robolectric only records started activities, so the intent ARouter starts is taken from
        // the started list and launched here.
        ARouter.getInstance().build(path).navigation();
        return launch(nextStarted());
    }

    private static SceneSdkWebView.BridgeWebView web(Activity page) {
        // Takes the first child of WithDrawWebView as the bridge; the cast fails if that child is
        // something else.
        return (SceneSdkWebView.BridgeWebView) ((WithDrawWebView) page.findViewById(R.id.with_draw_webview)).getChildAt(0);
    }

    /** The page calls the app as the bridge does, by name with a JSON argument. */
    private static String call(Activity page, String method, String args) throws Exception {
        // The result string comes back directly, and the idle afterwards runs whatever the handler
        // posted to the main looper.
        String result = web(page).call(method, args);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    private static String loadedUrl(Activity page) {
        return Shadows.shadowOf(web(page)).getLastLoadedUrl();
    }

    @Test
    public void aWithdrawalGoesFromTheWithdrawPageToItsSuccessPageAndBackToTheMainPage() throws Exception {
        Activity withdraw = open("/withdraw/page");
        assertEquals(View.GONE, withdraw.findViewById(R.id.title_nav).getVisibility());
        // The withdraw page hides its title bar and loads from the stub server's base URL with
        // funid 73.
        assertEquals(server().baseUrl() + "huyi_frontend_service/common?funid=73&appid=1", loadedUrl(withdraw));
        call(withdraw, "login", "{}");
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        // amount goes in as the number 1.5 and must come back from the success page as the string
        // "1.5"; orderNo and time pass through unchanged.
        call(withdraw, "gotoSuccessPage", "{\"amount\":1.5,\"orderNo\":\"A1\",\"time\":1000}");
        Activity success = launch(nextStarted());
        assertTrue(success instanceof WithdrawSuccessActivity);
        assertEquals("提现成功", ((TextView) success.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(loadedUrl(success).endsWith("funid=6&appid=1"));
        JSONObject params = new JSONObject(call(success, "getWithdrawSuccessParams", "{}"));
        assertEquals("1.5", params.getString("amount"));
        assertEquals("A1", params.getString("orderNo"));
        assertEquals(1000, params.getLong("time"));

        call(success, "gotoSignPage", "{}");
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // gotoSignPage asks for tab 0; the -1 default would show up if the extra were missing.
        assertEquals(0, main.getIntExtra("tabId", -1));
        assertTrue(success.isFinishing());
    }

    @Test
    public void theDetailPageOpensTheDialerAndCloses() throws Exception {
        Activity detail = open("/withdraw/detail");
        assertEquals("提现明细", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(loadedUrl(detail).endsWith("funid=7&appid=1"));
        // The number from the JSON argument becomes a tel: URI in a dial intent.
        call(detail, "callPhone", "{\"phoneNum\":\"4001234567\"}");
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());
        call(detail, "close", "{}");
        assertTrue(detail.isFinishing());
    }
}
