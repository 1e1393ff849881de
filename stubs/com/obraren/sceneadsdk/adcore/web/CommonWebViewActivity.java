// Stand-in for outside code: the ad SDK's web page screen (route /web/CommonWebViewPage, extras
// "title" and "html", or "htmlUrl" as its webview protocol gives it): a title bar over a WebView
// that loads the page.
package com.obraren.sceneadsdk.adcore.web;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/web/CommonWebViewPage")
public class CommonWebViewActivity extends Activity {

    private String title;
    private String url;
    private TextView outterWebTextView;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getIntent().getStringExtra("title");
        url = getIntent().hasExtra("html") ? getIntent().getStringExtra("html") : getIntent().getStringExtra("htmlUrl");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        outterWebTextView = new TextView(this);
        outterWebTextView.setText(title);
        root.addView(outterWebTextView);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
