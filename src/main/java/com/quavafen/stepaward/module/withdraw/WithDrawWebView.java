/*
 * Gives the SDK web view a withdrawal-specific JavaScript interface whenever a container is
 * supplied.
 */
package com.quavafen.stepaward.module.withdraw;

import android.content.Context;
import android.util.AttributeSet;

import com.obraren.sceneadsdk.adcore.web.SceneSdkBaseWebInterface;
import com.obraren.sceneadsdk.adcore.web.SceneSdkWebView;
import com.obraren.sceneadsdk.base.common.WebViewContainer;

public class WithDrawWebView extends SceneSdkWebView {

    public WithDrawWebView(Context context) {
        super(context);
    }

    public WithDrawWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * 初始化js交互接口
     */
    @Override
    public void initWebViewInterface(WebViewContainer container) {
        // Without the inner content view there is nothing to attach to, so no interface is built.
        if (mContentWebView == null) {
            return;
        }
        // With no container, the base interface is used and this view itself acts as the
        // container. Any non-null container must be a WithdrawActions, or the cast throws
        // ClassCastException.
        if (container == null) {
            mWebAppInterface = new SceneSdkBaseWebInterface(getContext(), mContentWebView, this);
        } else {
            mWebAppInterface = new WithDrawWebInterface(getContext(), mContentWebView, (WithdrawActions) container);
        }

        mContentWebView.setJavascriptInterface(mWebAppInterface);

    }


}
