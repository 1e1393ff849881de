/*
 * Shows a simpler "mine" tab that reads login state from UserSession instead of the network. On
 * resume it shows the nickname, avatar and sign-out button when an access token is stored, and
 * otherwise the login button and a default avatar. Clicks route to pages through ARouter, and
 * every click reaching the handler is reported to SensorsData after the switch. A message push
 * switch is a local boolean that is loaded from SpHelper when the view is created, drawn as the
 * row's end icon and written back on each tap.
 */
package com.quavafen.stepaward.module.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.base.network.NetParams;
import com.quavafen.base.test.DebugUtils;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.business.drawable.ImageLoader;
import com.quavafen.stepaward.business.fragment.BaseFragment;
import com.quavafen.stepaward.business.utils.SpHelper;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

import unnamed.WebUrls;
import unnamed.UserSession;

public class SumMoreStepMineFragment extends BaseFragment {


    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_nickname)
    TextView tvNickName;
    @BindView(R.id.tv_login_btn)
    TextView tvLoginBtn;
    @BindView(R.id.tv_logout)
    TextView tvLogout;
    @BindView(R.id.tv_sign_out_btn)
    TextView tvSignOutBtn;
    @BindView(R.id.tv_message_push)
    TextView mTvMessagePush;

    /**
     * Mirrors the stored push setting, and is false when the setting was never saved.
     */
    private boolean mIsMessagePushOn;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This fragment inflates its own layout, so ButterKnife binding happens in onViewCreated.
        return inflater.inflate(R.layout.fragment_summore_mine, container, false);
    }

    @Override
    public void firstInit() {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before initMessagePushBtn, which touches mTvMessagePush.
        ButterKnife.bind(this, view);
        // tv_logout is made visible here only in debug builds; otherwise it keeps the visibility
        // set in the layout.
        if (DebugUtils.isDebug()) {
            tvLogout.setVisibility(View.VISIBLE);
        }
        initMessagePushBtn();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view is refreshed on every resume, so a login finished on another page shows up on
        // return.
        refreshLoginStatus();
    }

    @OnClick({R.id.tv_mine_title, R.id.tv_about_us, R.id.tv_feedback, R.id.tv_logout,
            R.id.tv_login_btn, R.id.tv_policy_privacy, R.id.tv_user_protocol, R.id.tv_sign_out_btn, R.id.tv_message_push})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_mine_title:
                // Tapping the page title opens an environment switch route.
                ARouter.getInstance().build("/debugB/switchEnvironment").navigation();
                break;
            case R.id.tv_about_us:
                ARouter.getInstance().build("/main/AboutusPage").navigation();
                break;
            case R.id.tv_feedback: { //问题反馈
                String url = NetParams.getWebUrl("huyi_frontend_service/common?funid=11&appid=1");
                ARouter.getInstance().build("/web/CommonWebViewPage")
                        .withString("title", getString(R.string.setting_feedback))
                        .withString("html", url).navigation();
                break;
            }
            case R.id.tv_policy_privacy: { // 隐私政策
                ARouter.getInstance().build("/web/CommonWebViewPage")
                        .withString("title", String.format("《%s隐私政策》", getString(R.string.app_name)))
                        .withString("html", WebUrls.PRIVACY_POLICY_URL)
                        .navigation();
                break;
            }
            case R.id.tv_user_protocol: { // 用户协议
                ARouter.getInstance().build("/web/CommonWebViewPage")
                        .withString("title", String.format("《%s用户协议》", getString(R.string.app_name)))
                        .withString("html", WebUrls.USER_AGREEMENT_URL)
                        .navigation();
                break;
            }
            case R.id.tv_sign_out_btn:
                // Signing out here only clears local session data and makes no server call.
                // refreshLoginStatus then shows the logged-out views if the token is gone.
                UserSession.clearUserInfo();
                refreshLoginStatus();
                ToastUtils.showShort("退出登录成功");
                break;
            case R.id.tv_logout:
                SceneAdSdk.openLogoutPage(getActivity());
                break;
            case R.id.tv_login_btn:
                ARouter.getInstance().build("/account/login").navigation();
                break;
            case R.id.tv_message_push:
                // The order is flip, redraw, then persist, so the stored value matches the icon on
                // screen.
                mIsMessagePushOn = !mIsMessagePushOn;
                setMessagePushBtnStatus();
                SpHelper.putBoolean("key_review_page_message_push_btn_status", mIsMessagePushOn);
                break;
            default:
                break;
        }
        // Runs for every click, including ones that fall through to the default branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves back handling to the caller.
        return false;
    }

    private void initMessagePushBtn() {
        mIsMessagePushOn = SpHelper.getBoolean("key_review_page_message_push_btn_status", false);
        setMessagePushBtnStatus();
    }

    private void setMessagePushBtnStatus() {
        int switchBtnIconId = mIsMessagePushOn ? R.mipmap.icon_switch_btn_on : R.mipmap.icon_switch_btn_off;
        // The start icon is fixed; only the end icon swaps between the on and off images.
        mTvMessagePush.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.icon_setting_msg_push, 0, switchBtnIconId, 0);
    }

    private void refreshLoginStatus() {
        // A non-empty access token counts as logged in; a null or empty token counts as logged
        // out, as TextUtils.isEmpty treats both as empty.
        if(!TextUtils.isEmpty(UserSession.getAccessToken())){
            tvLoginBtn.setVisibility(View.GONE);
            tvNickName.setText(UserSession.getNickName());
            tvNickName.setVisibility(View.VISIBLE);
            tvSignOutBtn.setVisibility(View.VISIBLE);
            ImageLoader.load(getContext(), ivAvatar, UserSession.getAvatarUrl());
        }else{
            tvNickName.setVisibility(View.GONE);
            tvSignOutBtn.setVisibility(View.GONE);
            tvLoginBtn.setVisibility(View.VISIBLE);
            ivAvatar.setImageResource(R.mipmap.icon_summore_avator);
        }
    }
}
