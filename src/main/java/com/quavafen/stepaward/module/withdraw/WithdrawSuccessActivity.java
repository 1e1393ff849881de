/*
 * Shows the withdrawal result web page at route /withdraw/success and supplies it with the order
 * details. The generated injector fills the @Autowired fields from the launching intent. The page
 * reads them back by calling getWithdrawSuccessParams through WithDrawWebInterface. Other bridge
 * requests either forward to the web view while it exists or are ignored. gotoSignPage is the
 * exception: it leaves this screen for the main page.
 */
package com.quavafen.stepaward.module.withdraw;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.base.network.NetParams;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.business.activity.BaseActivity;
import com.obraren.sceneadsdk.base.beans.AdModuleExcitationBean;

import org.json.JSONException;
import org.json.JSONObject;

import com.quavafen.stepaward.business.sensorsAnalytics.SensorsAnalyticsUtil;

@Route(path = "/withdraw/success")
public class WithdrawSuccessActivity extends BaseActivity implements WithdrawActions {
    private WithDrawWebView mSceneSdkWebView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Set from the intent extra of the same name; it is a String because WithdrawActivity sends
     * the float as text.
     */
    @Autowired
    String amount;
    @Autowired
    String orderNo;
    /**
     * Stays 0 when the launching intent has no time extra.
     */
    @Autowired
    long time;

    @Override
    protected void initView() {
        mSceneSdkWebView = findViewById(R.id.with_draw_webview);
        mSceneSdkWebView.enablePullToRefresh(false);
        // Installed before the URL loads, so the page can ask this activity for
        // getWithdrawSuccessParams.
        mSceneSdkWebView.initWebViewInterface(this);
        mSceneSdkWebView.loadWebUrl(NetParams.getWebUrl("huyi_frontend_service/common?funid=6&appid=1"), true);
        tvTitle.setText("提现成功");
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
    protected void onDestroy() {
        super.onDestroy();
        if (mSceneSdkWebView != null) {
            mSceneSdkWebView.destroy();
            mSceneSdkWebView = null;
        }
    }

    @Override
    protected int getContentViewId() {
        // Uses its own layout, unlike the other two screens, which share one.
        return R.layout.activity_withdraw_success;
    }

    @Override
    public void login() {
        ARouter.getInstance().build("/account/login").navigation();
    }

    /**
     * Empty: a call request from this page is ignored.
     */
    @Override
    public void callPhone(String phoneNum) {
    }

    @Override
    public void gotoSuccessPage(float amount, String orderNo, long time) {

    }

    @Override
    public void updateTipStatus(int status) {

    }

    @Override
    public void setActionButtons(String actions) {

    }

    @Override
    protected boolean isNeedTranslucentBar() {
        return false;
    }


    @Override
    public String getWithdrawSuccessParams() {
        // Builds the JSON the page reads. For example, amount "10.5", orderNo "A1" and time 42
        // give {"amount":"10.5","orderNo":"A1","time":42}. String.valueOf turns a null amount into
        // the text "null".
        JSONObject obj = new JSONObject();
        try {
            obj.put("amount", String.valueOf(amount));
            // With a null orderNo, put removes the key instead of storing null, so the page sees
            // no orderNo at all.
            obj.put("orderNo", orderNo);
            obj.put("time", time);
        } catch (JSONException e) {
            // A failure is only logged; whatever was put before it is still returned.
            e.printStackTrace();
        }

        return obj.toString();
    }

    /**
     * Unlike the other screens, the back tap here is not reported to the analytics helper.
     */
    @OnClick({R.id.img_back,})
    public void back() {
        finish();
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
    public Activity getActivity() {
        return this;
    }

    @Override
    public void close() {
        // A close request from the page finishes the activity without any navigation.
        finish();
    }

    @Override
    public void gotoSignPage() {
        // The tap is tracked and the main page opened on tabId 0 before finishing, so back does
        // not return to this success page.
        SensorsAnalyticsUtil.trackAPPClicked("提现成功", "继续去赚钱");
        ARouter.getInstance().build("/main/MainPage").withInt("tabId", 0).navigation();
        finish();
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
