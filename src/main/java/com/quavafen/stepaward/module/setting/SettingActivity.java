/*
 * Settings screen: it sets the title and, on each resume, picks the binding label from whether
 * UserSession holds an access token. Item taps open web pages, the about page, the login page or a
 * debug demo, and each tap is reported to analytics. Unbinding is handed to SettingPresenter,
 * which reports back through logoutSuccess or logoutFail. The presenter is created in initView and
 * detached in onDestroy, so a network reply that arrives after the page closes no longer reaches
 * this activity.
 */
package com.quavafen.stepaward.module.setting;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.song.search.ui.activity.SongDemoActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.base.network.NetParams;
import com.quavafen.base.test.DebugUtils;
import com.quavafen.base.utils.StatusBarUtils;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.business.activity.BaseActivity;
import com.quavafen.stepaward.business.sensorsAnalytics.SensorsAnalyticsUtil;

import unnamed.UserSession;

@Route(path = "/main/SettingPage")
public class SettingActivity extends BaseActivity implements SettingView {

    @BindView(R.id.bar_status_bar)
    View mStatusBar;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.tv_wechat_login)
    TextView tvWechatLogin;

    /**
     * Created in initView and detached in onDestroy; it calls back into this activity through the
     * SettingView methods.
     */
    private SettingPresenter settingPresenter;
    @BindView(R.id.activity_setting_outside_ad)
    RelativeLayout mActivitySettingOutsideAd;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_setting;
    }

    @Override
    protected boolean isNeedTranslucentBar() {
        return true;
    }

    @Override
    protected void initView() {
        // The placeholder view goes to StatusBarUtils because this page asks for a translucent bar
        // in isNeedTranslucentBar.
        StatusBarUtils.setup(this, mStatusBar);
        mTvTitle.setText(getText(R.string.setting_center));

        settingPresenter = new SettingPresenter(this, this);
        // The demo entry row shows only in debug mode; in other builds it keeps whatever
        // visibility the layout gives it.
        if (DebugUtils.isDebugMode()) {
            mActivitySettingOutsideAd.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked in onResume rather than initView so the label is right again after the user
        // comes back from the login page; a non-empty token counts as bound.
        if (!TextUtils.isEmpty(UserSession.getAccessToken())){
            tvWechatLogin.setText("取消绑定微信");
        }else {
            tvWechatLogin.setText("登录绑定微信");
        }
    }

    @OnClick({R.id.img_back})
    public void back() {
        finish();
    }

    /**
     * Dispatches on the tapped view's id; an id that matches no branch still falls through to the
     * analytics call at the end.
     */
    @SensorsDataInstrumented
    public void onClick(View view) {
        int viewId = view.getId();
        if(R.id.activity_setting_feedback == viewId) {
            // 意见反馈
            String feedbackURL = NetParams.getWebUrl("huyi_frontend_service/common?funid=11&appid=1");
            ARouter.getInstance().build("/web/CommonWebViewPage")
                    .withString("title", getString(R.string.setting_feedback))
                    .withString("html", feedbackURL)
                    .navigation();
            SensorsAnalyticsUtil.trackAPPClicked("设置中心", "意见反馈");
        } else if(R.id.activity_setting_question == viewId) {
            // 常见问题
            String questionURL = NetParams.getWebUrl("huyi_frontend_service/common?funid=10&appid=1");
            ARouter.getInstance().build("/web/CommonWebViewPage")
                    .withString("title", getString(R.string.setting_question))
                    .withString("html", questionURL)
                    .navigation();
            SensorsAnalyticsUtil.trackAPPClicked("设置中心", "常见问题");
        } else if(R.id.activity_setting_about_us == viewId) {
            // 关于我们
            ARouter.getInstance().build("/main/AboutusPage").navigation();
            SensorsAnalyticsUtil.trackAPPClicked("设置中心", "关于我们");
        } else if(R.id.activity_wechat_login == viewId) {
            // 微信登录
            if (!TextUtils.isEmpty(UserSession.getAccessToken())) {
                new AlertDialog.Builder(this)
                        .setMessage("您确定取消绑定微信吗？")
                        .setPositiveButton("确定", (dialog, which) -> {
                            // The dialog is closed before logout starts; the result arrives later
                            // through logoutSuccess or logoutFail.
                            dialog.cancel();
                            settingPresenter.logout();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        })
                        .setNegativeButton("取消", (dialog, which) -> {
                            dialog.cancel();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        })
                        .create()
                        .show();
            } else {
                ARouter.getInstance().build("/account/login").navigation();
            }
        } else if(R.id.activity_setting_outside_ad == viewId) {
            // Demo测试
            Intent intent = new Intent(this, SongDemoActivity.class);
            // Starts the demo activity with the new-task flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        // Runs after every branch so that each tap is tracked once.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void logoutFail(String msg) {
        // The presenter has already replaced an empty server message with fallback text, so msg is
        // ready to show.
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void logoutSuccess() {
        Toast.makeText(this,"取消绑定成功",Toast.LENGTH_SHORT).show();
        // Sets the label directly because onResume does not run again while the page stays in
        // front.
        tvWechatLogin.setText("登录绑定微信");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching clears the presenter's view reference and sets its detached flag, so a late
        // logout reply no longer calls this activity.
        settingPresenter.detach();
    }
}
