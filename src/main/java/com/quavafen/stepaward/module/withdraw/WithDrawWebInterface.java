/*
 * Exposes a withdrawal screen's native actions to the page's JavaScript bridge. The page calls
 * these annotated methods with a JSON argument. The methods added here read their fields on the
 * calling thread, then post a task through ThreadUtils to the UI thread. That task looks up the
 * container held by the superclass and forwards to the matching WithdrawActions method.
 * getWithdrawSuccessParams is the one call that answers directly with a string, and the other
 * overrides only delegate to the superclass.
 */
package com.quavafen.stepaward.module.withdraw;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.Keep;

import com.obraren.sceneadsdk.adcore.web.SceneSdkBaseWebInterface;
import com.obraren.sceneadsdk.base.common.WebViewContainer;

import org.json.JSONException;
import org.json.JSONObject;

import com.quavafen.stepaward.base.thread.ThreadUtils;

import wendu.dsbridge.CompletionHandler;

@Keep
public class WithDrawWebInterface extends SceneSdkBaseWebInterface {

    public WithDrawWebInterface(Context context, WebView webView, WithdrawActions container) {
        super(context, webView, container);
    }

    @Override
    @JavascriptInterface
    public void enableReloadWhenLogin(JSONObject values) throws JSONException {
        super.enableReloadWhenLogin(values);
    }

    @Override
    @JavascriptInterface
    public void signRequestBody(JSONObject requestBody, CompletionHandler handler) throws Exception {
        super.signRequestBody(requestBody, handler);
    }

    @JavascriptInterface
    public void login(JSONObject obj) {
        // The argument is ignored. The container is fetched only when the task runs, so if it is
        // gone or is not a WithdrawActions, the call does nothing.
        ThreadUtils.runInUiThread(new Runnable() {
            @Override
            public void run() {
                WebViewContainer container = containerReference.get();
                if (container != null && container instanceof WithdrawActions) {
                    ((WithdrawActions) container).login();
                }
            }
        }, false);
    }

    @JavascriptInterface
    public void gotoSuccessPage(JSONObject obj) {
        // A call with no argument returns here and posts no task.
        if (obj == null) {
            return;
        }
        // Missing keys fall back to 0, an empty string and 0. The double is narrowed to float, so
        // 12.34 arrives as 12.34f.
        final float amount = (float) obj.optDouble("amount", 0);
        final String orderNo = obj.optString("orderNo", "");
        final long time = obj.optLong("time", 0);
        ThreadUtils.runInUiThread(new Runnable() {
            @Override
            public void run() {
                WebViewContainer container = containerReference.get();
                if (container != null && container instanceof WithdrawActions) {
                    ((WithdrawActions) container).gotoSuccessPage(amount, orderNo, time);
                }
            }
        }, false);
    }

    /**
     * Runs on the calling bridge thread, not the UI thread, and its return value goes straight
     * back to the page; it is null when no WithdrawActions container is reachable.
     */
    @JavascriptInterface
    public String getWithdrawSuccessParams(JSONObject obj) {
        WebViewContainer container = containerReference.get();
        if (container != null && container instanceof WithdrawActions) {
            return ((WithdrawActions) container).getWithdrawSuccessParams();
        }
        return null;
    }

    @JavascriptInterface
    public void callPhone(JSONObject obj) {
        if (obj == null) {
            return;
        }
        // optString gives an empty string when phoneNum is absent, and that empty value is still
        // forwarded.
        final String phoneNum = obj.optString("phoneNum");
        ThreadUtils.runInUiThread(new Runnable() {
            @Override
            public void run() {
                WebViewContainer container = containerReference.get();
                if (container != null && container instanceof WithdrawActions) {
                    ((WithdrawActions) container).callPhone(phoneNum);
                }
            }
        }, false);
    }

    @Override
    @JavascriptInterface
    public void launchSceneSdkPage(JSONObject obj) throws JSONException {
        super.launchSceneSdkPage(obj);
    }

    @Override
    @JavascriptInterface
    public void close(JSONObject obj) throws JSONException {
        super.close(obj);
    }

    @JavascriptInterface
    public void gotoSignPage(JSONObject obj) {
        ThreadUtils.runInUiThread(new Runnable() {
            @Override
            public void run() {
                WebViewContainer container = containerReference.get();
                if (container != null && container instanceof WithdrawActions) {
                    ((WithdrawActions) container).gotoSignPage();
                }
            }
        }, false);
    }

    @Override
    @JavascriptInterface
    public void enableOnResumeOnPause(JSONObject obj) throws JSONException {
        super.enableOnResumeOnPause(obj);
    }


}
