/*
 * Hosts the withdrawal detail web page at route /withdraw/detail. It loads a different page from
 * the same service than WithdrawActivity and shares its layout. Setup runs in the same order: bind
 * the web view, turn pull to refresh off, install WithDrawWebInterface with this activity as
 * container, then load. Requests for loading UI, refresh and reload forward to the web view while
 * it exists. login and gotoSuccessPage are accepted but do nothing, close finishes the activity,
 * and callPhone opens the dialer.
 */
package com.quavafen.stepaward.module.withdraw;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.base.network.NetParams;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.business.activity.BaseActivity;
import com.obraren.sceneadsdk.base.beans.AdModuleExcitationBean;

import com.quavafen.base.utils.StatusBarUtils;
import com.quavafen.stepaward.base.utils.ToastUtils;

@Route(path = "/withdraw/detail")
public class WithdrawDetailActivity extends BaseActivity implements WithdrawActions {
    /**
     * Looked up in initView and cleared in onDestroy; the forwarding methods test it for null
     * first.
     */
    private WithDrawWebView mSceneSdkWebView;
    @BindView(R.id.bar_status_bar)
    View mStatusBar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @Override
    protected void initView() {
        // Only this screen adjusts mStatusBar, and it is also the only one whose
        // isNeedTranslucentBar returns true.
        StatusBarUtils.setup(this, mStatusBar);
        mTvTitle.setText("提现明细");
        mSceneSdkWebView = findViewById(R.id.with_draw_webview);
        // Pull to refresh starts off; enablePullToRefresh below can turn it back on.
        mSceneSdkWebView.enablePullToRefresh(false);
        // Passing this makes the activity the WithdrawActions container that the interface's
        // posted tasks forward to.
        mSceneSdkWebView.initWebViewInterface(this);
        mSceneSdkWebView.loadWebUrl(NetParams.getWebUrl("huyi_frontend_service/common?funid=7&appid=1"), true);

    }

    @OnClick({R.id.img_back, })
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the back image finishes the activity; the analytics call after the switch runs for
        // every click delivered here.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void call(String phoneNum) {
        // Opens the dialer with the number prefilled rather than placing the call; "123" becomes
        // tel:123.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        startActivity(intent);
    }
    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void updateTipStatus(int status) {

    }

    @Override
    public void setActionButtons(String actions) {

    }

    @Override
    public ViewGroup getBannerContainer() {
        // No ad areas on this screen: both ad container getters return null, and the reward views
        // are no-ops.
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
    protected void onDestroy() {
        // The web view is destroyed after the base teardown, and the field is nulled so any late
        // callback does nothing.
        super.onDestroy();
        if (mSceneSdkWebView != null) {
            mSceneSdkWebView.destroy();
            mSceneSdkWebView = null;
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_withdraw_detail;
    }

    @Override
    protected boolean isNeedTranslucentBar() {
        return true;
    }

    /**
     * Empty: a login request from this page has no effect here.
     */
    @Override
    public void login() {

    }

    /**
     * Empty: this screen never opens the success page.
     */
    @Override
    public void gotoSuccessPage(float amount, String orderNo, long time) {

    }

    @Override
    public String getWithdrawSuccessParams() {
        // The bridge returns this null to the page unchanged.
        return null;
    }

    @Override
    public void callPhone(String phoneNum) {
        call(phoneNum);
    }

    @Override
    public void showLoadingDialog() {
        if (mSceneSdkWebView != null) {
            mSceneSdkWebView.showLoadingDialog();
        }
    }

    @Override
    public void hideLoadingDialog() {
        if (mSceneSdkWebView != null) {
            mSceneSdkWebView.hideLoadingDialog();
        }
    }

    @Override
    public void showLoadingPage() {
        if (mSceneSdkWebView != null) {
            mSceneSdkWebView.showLoadingPage();
        }
    }

    @Override
    public void hideLoadingPage() {
        if (mSceneSdkWebView != null) {
            mSceneSdkWebView.hideLoadingPage();
        }
    }

    @Override
    public void enablePullToRefresh(boolean enable) {
        if (mSceneSdkWebView != null) {
            mSceneSdkWebView.enablePullToRefresh(enable);
        }
    }

    @Override
    public void enableOnResumeOnPause(boolean enable) {
        if (mSceneSdkWebView != null) {
            mSceneSdkWebView.enableOnResumeOnPause(enable);
        }
    }

    @Override
    public void enableOnBackPressed(boolean enable) {
        if (mSceneSdkWebView != null) {
            mSceneSdkWebView.enableOnBackPressed(enable);
        }
    }

    @Override
    public void pullToRefresh() {
        if (mSceneSdkWebView != null) {
            mSceneSdkWebView.pullToRefresh();
        }
    }

    @Override
    public void onRefreshComplete() {
        if (mSceneSdkWebView != null) {
            mSceneSdkWebView.onRefreshComplete();
        }
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void gotoSignPage() {
        // Shows a toast with this screen's own title text and stays on the page.
        ToastUtils.show(getApplicationContext(), "提现明细");
    }

    @Override
    public void reload() {
        if (mSceneSdkWebView != null) {
            mSceneSdkWebView.reload();
        }
    }

    @Override
    public void enableReloadWhenLogin(boolean enable) {
        if (mSceneSdkWebView != null) {
            mSceneSdkWebView.enableReloadWhenLogin(enable);
        }
    }
}
