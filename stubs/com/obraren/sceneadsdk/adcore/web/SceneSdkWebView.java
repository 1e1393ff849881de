// Stand-in for outside code: the ad SDK's web page view: a real WebView whose JavaScript interface
// is the SDK's (or the app's subclass of it); pages call it as DSBridge does, by method name with a
// JSON argument. With reload-when-login on, a sign-in or sign-out reloads the page.
package com.obraren.sceneadsdk.adcore.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.obraren.sceneadsdk.base.beans.AdModuleExcitationBean;
import com.obraren.sceneadsdk.base.common.WebViewContainer;
import com.quavafen.stepaward.business.event.LoginEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import java.lang.reflect.Method;

import wendu.dsbridge.CompletionHandler;

public class SceneSdkWebView extends FrameLayout implements WebViewContainer {

    protected BridgeWebView mContentWebView;
    protected SceneSdkBaseWebInterface mWebAppInterface;
    private boolean mReloadWhenLogin;

    public SceneSdkWebView(Context context) {
        this(context, null);
    }

    public SceneSdkWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContentWebView = new BridgeWebView(context);
        addView(mContentWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void initWebViewInterface(WebViewContainer container) {
        mWebAppInterface = new SceneSdkBaseWebInterface(getContext(), mContentWebView, container != null ? container : this);
        mContentWebView.setJavascriptInterface(mWebAppInterface);
    }

    public void loadWebUrl(String url, boolean withHead) {
        mContentWebView.loadUrl(url);
    }

    @Override
    public void reload() {
        mContentWebView.reload();
    }

    @Override
    public void enableReloadWhenLogin(boolean enable) {
        if (enable && !mReloadWhenLogin) {
            EventBus.getDefault().register(this);
        } else if (!enable && mReloadWhenLogin) {
            EventBus.getDefault().unregister(this);
        }
        mReloadWhenLogin = enable;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        reload();
    }

    public void destroy() {
        enableReloadWhenLogin(false);
        mContentWebView.destroy();
    }

    @Override
    public Activity getActivity() {
        return getContext() instanceof Activity ? (Activity) getContext() : null;
    }

    @Override
    public void close() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void pullToRefresh() {
        reload();
    }

    @Override
    public void updateTipStatus(int status) {
    }

    @Override
    public void setActionButtons(String actions) {
    }

    @Override
    public ViewGroup getBannerContainer() {
        return null;
    }

    @Override
    public ViewGroup getNativeAdGroup() {
        return null;
    }

    @Override
    public void showRewardView(AdModuleExcitationBean data) {
    }

    @Override
    public void showExitRewardView(AdModuleExcitationBean data) {
    }

    @Override
    public void showLoadingDialog() {
    }

    @Override
    public void hideLoadingDialog() {
    }

    @Override
    public void showLoadingPage() {
    }

    @Override
    public void hideLoadingPage() {
    }

    @Override
    public void enablePullToRefresh(boolean enable) {
    }

    @Override
    public void enableOnResumeOnPause(boolean enable) {
    }

    @Override
    public void enableOnBackPressed(boolean enable) {
    }

    @Override
    public void onRefreshComplete() {
    }

    /** The page's side: call(method, json) runs the interface's method of that name. */
    public static class BridgeWebView extends WebView {

        private Object mInterface;

        @SuppressLint("SetJavaScriptEnabled")
        public BridgeWebView(Context context) {
            super(context);
            getSettings().setJavaScriptEnabled(true);
        }

        @SuppressLint("JavascriptInterface")
        public void setJavascriptInterface(Object javascriptInterface) {
            mInterface = javascriptInterface;
            addJavascriptInterface(this, "_dsbridge");
        }

        @JavascriptInterface
        public String call(String method, String argsJson) throws Exception {
            JSONObject args = argsJson == null ? new JSONObject() : new JSONObject(argsJson);
            String[] result = new String[1];
            for (Method m : mInterface.getClass().getMethods()) {
                if (!m.getName().equals(method)) {
                    continue;
                }
                if (m.getParameterCount() == 2) {
                    // Unlike DSBridge, which sends an async method's result back to the page
                    // through a JavaScript callback whenever the handler completes, this stub
                    // returns it only if the handler completes during the invoke; a later
                    // completion is lost and the call returns null.
                    m.invoke(mInterface, args, (CompletionHandler<Object>) value -> result[0] = String.valueOf(value));
                    return result[0];
                }
                Object value = m.invoke(mInterface, args);
                return value == null ? null : String.valueOf(value);
            }
            return null;
        }
    }
}
