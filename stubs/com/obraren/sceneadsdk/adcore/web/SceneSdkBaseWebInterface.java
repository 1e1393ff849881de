// Stand-in for outside code: the ad SDK's JavaScript interface of its web pages: page calls reach
// the hosting container.
package com.obraren.sceneadsdk.adcore.web;

import android.content.Context;
import android.webkit.WebView;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.common.WebViewContainer;

import java.lang.ref.WeakReference;
import java.security.MessageDigest;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

public class SceneSdkBaseWebInterface {

    protected final Context mContext;
    protected final WeakReference<WebViewContainer> containerReference;

    public SceneSdkBaseWebInterface(Context context, WebView webView, WebViewContainer container) {
        mContext = context;
        containerReference = new WeakReference<>(container);
    }

    public void enableReloadWhenLogin(JSONObject values) throws JSONException {
        WebViewContainer container = containerReference.get();
        if (container != null) {
            container.enableReloadWhenLogin(values.optBoolean("isReload", true));
        }
    }

    /** Signs a request the page sends: its data with a timestamp and their SHA-256. */
    @SuppressWarnings("unchecked")
    public void signRequestBody(JSONObject requestBody, CompletionHandler handler) throws Exception {
        long timestamp = System.currentTimeMillis();
        byte[] digest = MessageDigest.getInstance("SHA-256")
                .digest((requestBody.toString() + timestamp).getBytes("UTF-8"));
        StringBuilder sign = new StringBuilder();
        for (byte b : digest) {
            sign.append(String.format("%02x", b));
        }
        JSONObject signed = new JSONObject();
        signed.put("data", requestBody);
        signed.put("timestamp", timestamp);
        signed.put("sign", sign.toString());
        handler.complete(signed.toString());
    }

    /** A launch protocol from the page goes to the SDK's launch. */
    public void launchSceneSdkPage(JSONObject obj) throws JSONException {
        SceneAdSdk.launch(mContext, obj.toString());
    }

    public void close(JSONObject obj) throws JSONException {
        WebViewContainer container = containerReference.get();
        if (container != null) {
            container.close();
        }
    }

    public void enableOnResumeOnPause(JSONObject obj) throws JSONException {
        WebViewContainer container = containerReference.get();
        if (container != null) {
            container.enableOnResumeOnPause(obj.optBoolean("isEnable", true));
        }
    }
}
