/*
 * Hosts a web page in a WebView that the fragment builds itself, with JavaScript on and a bridge
 * named appBridge through which the page posts EventBus events. The url loads once, when tryInit
 * calls firstInit. refresh reloads the page and reports back through an optional listener once
 * that reload finishes. Back presses step through the web history before the host handles them,
 * and the WebView is destroyed together with the view.
 */
package com.quavafen.stepaward.business.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quavafen.stepaward.business.event.AppWebPageHeightEvent;
import com.quavafen.stepaward.business.event.StepDialogEvent;
import com.quavafen.stepaward.business.event.StepTypeEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页 Tab 页面：loads its url (argument "key_tab_url") in a WebView.
 */
public class AppWebFragment extends BaseFragment {

    private static final String KEY_URL = "key_tab_url";
    private static final String KEY_SHOW_TITLE = "key_show_title";

    private WebView mWebView;
    /**
     * Optional; while it is null, finished refreshes are not reported.
     */
    private OnRefreshCompleteListener mRefreshCompleteListener;
    /**
     * Set by refresh and cleared by the first onPageFinished after it, so the listener fires once
     * per refresh and never for the initial load.
     */
    private boolean mRefreshing;

    public interface OnRefreshCompleteListener {
        void onRefreshComplete();
    }

    public static AppWebFragment newInstance(String url, boolean showTitle) {
        AppWebFragment fragment = new AppWebFragment();
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        args.putBoolean(KEY_SHOW_TITLE, showTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created in code with no layout file; it is the fragment's whole view.
        mWebView = new WebView(inflater.getContext());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (mRefreshing) {
                    mRefreshing = false;
                    if (mRefreshCompleteListener != null) {
                        mRefreshCompleteListener.onRefreshComplete();
                    }
                }
            }
        });
        // Pages loaded here can call the AppWebBridge methods through window.appBridge.
        mWebView.addJavascriptInterface(new AppWebBridge(), "appBridge");
        // Called after mWebView is assigned because firstInit loads the url into it; BaseFragment
        // runs firstInit only once per fragment.
        tryInit();
        return mWebView;
    }

    /**
     * What the hosted page tells the app: its content height (dp), the step type it switched to,
     * and the step dialogs it asks for.
     */
    public static class AppWebBridge {

        /**
         * Bridge methods run on the WebView's JavaScript bridge thread, not the UI thread, so
         * these events are posted from that thread.
         */
        @JavascriptInterface
        public void setPageHeight(int height) {
            EventBus.getDefault().post(new AppWebPageHeightEvent(height));
        }

        @JavascriptInterface
        public void setStepType(int stepType) {
            EventBus.getDefault().post(new StepTypeEvent(stepType));
        }

        @JavascriptInterface
        public void showStepDialog(String dialogType, String dialogData) {
            // If dialogData is not valid JSON, the exception is logged and no event is posted.
            try {
                EventBus.getDefault().post(new StepDialogEvent(dialogType, new JSONObject(dialogData)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void firstInit() {
        // A missing argument bundle or an empty url leaves the WebView blank.
        String url = getArguments() != null ? getArguments().getString(KEY_URL) : null;
        if (url != null && !url.isEmpty()) {
            mWebView.loadUrl(url);
        }
    }

    public void refresh() {
        if (mWebView != null) {
            // The flag is set before reload so that the following onPageFinished sees it. Calling
            // refresh before the view exists does nothing.
            mRefreshing = true;
            mWebView.reload();
        }
    }

    public void setOnRefreshCompleteListener(OnRefreshCompleteListener listener) {
        mRefreshCompleteListener = listener;
    }

    @Override
    public boolean onBackPressed() {
        // Returns true when it stepped back in web history, so the host keeps the page open.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mWebView != null) {
            // Destroyed and cleared, so later refresh or back calls find null and do nothing.
            mWebView.destroy();
            mWebView = null;
        }
    }
}
