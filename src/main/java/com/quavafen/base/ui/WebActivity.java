package com.quavafen.base.ui;

import com.obraren.sceneadsdk.adcore.web.CommonWebViewActivity;

/**
 * 应用的网页：the "webview" protocol's page (extras title, htmlUrl, ...), shown on the ad SDK's web
 * page screen, which reads "htmlUrl" as well as its route's "html".
 */
public class WebActivity extends CommonWebViewActivity {
}
