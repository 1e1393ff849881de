/*
 * Hosts the withdrawal web page at route /withdraw/page and carries out the native actions that
 * page asks for. initView binds the web view, turns pull to refresh off, installs
 * WithDrawWebInterface with this activity as container and loads the page; the interface then
 * calls back into the WithdrawActions methods below. Most of those forward to the web view while
 * it exists. login and gotoSuccessPage navigate through ARouter, and callPhone opens the dialer.
 * After onDestroy releases the web view, the forwarding methods do nothing.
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
import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.base.network.NetParams;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.business.activity.BaseActivity;
import com.obraren.sceneadsdk.base.beans.AdModuleExcitationBean;

import com.quavafen.stepaward.base.utils.ToastUtils;

@Route(path = "/withdraw/page")
public class WithdrawActivity extends BaseActivity implements WithdrawActions {
    /**
     * Looked up with findViewById in initView rather than bound by ButterKnife. It is set to null
     * in onDestroy, and every forwarding method checks for that.
     */
    private WithDrawWebView mSceneSdkWebView;
    @BindView(R.id.title_nav)
    View mNav;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @Override
    protected void initView() {
        // The navigation bar is hidden here; the other two screens leave it alone.
        mNav.setVisibility(View.GONE);
        mTvTitle.setText("提现");
        mSceneSdkWebView = findViewById(R.id.with_draw_webview);
        mSceneSdkWebView.enablePullToRefresh(false);
        // Installed before the URL loads, so calls the page makes while starting up already reach
        // this activity.
        mSceneSdkWebView.initWebViewInterface(this);
        mSceneSdkWebView.loadWebUrl(NetParams.getWebUrl("huyi_frontend_service/common?funid=73&appid=1"), true);

    }

    @OnClick({R.id.img_back,})
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the back image is handled, but any view routed here is still reported to the
        // analytics helper after the switch.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void call(String phoneNum) {
        // ACTION_DIAL only opens the dialer with the number filled in and needs no call
        // permission; "123" becomes the URI tel:123.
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

    /**
     * This screen has no banner or native ad area, so both getters return null.
     */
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
    protected void onDestroy() {
        // super.onDestroy runs first. Then the web view is destroyed and the field cleared, so
        // later bridge callbacks fall through the null checks.
        super.onDestroy();
        if (mSceneSdkWebView != null) {
            mSceneSdkWebView.destroy();
            mSceneSdkWebView = null;
        }
    }

    @Override
    protected int getContentViewId() {
        // Shares this layout with WithdrawDetailActivity.
        return R.layout.activity_withdraw_detail;
    }

    @Override
    protected boolean isNeedTranslucentBar() {
        return false;
    }

    @Override
    public void login() {
        ARouter.getInstance().build("/account/login").navigation();
    }

    @Override
    public void gotoSuccessPage(float amount, String orderNo, long time) {
        // The amount goes as a String because WithdrawSuccessActivity declares amount as String,
        // so 10.5f is sent as "10.5". The extra keys must match that activity's field names for
        // its injector to read them.
        ARouter.getInstance().build("/withdraw/success")
                .withString("amount", String.valueOf(amount))
                .withString("orderNo", orderNo)
                .withLong("time", time)
                .navigation();
    }

    @Override
    public String getWithdrawSuccessParams() {
        // Nothing to report on this screen, so the bridge hands null back to the page.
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
        // A close request from the page simply finishes the activity.
        finish();
    }

    @Override
    public void gotoSignPage() {
        // Shows a toast whose text matches the detail screen's title, and does not navigate.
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
