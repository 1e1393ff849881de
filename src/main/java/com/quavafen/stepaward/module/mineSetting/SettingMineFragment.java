/*
 * Shows settings rows as a tab. The feedback and protocol rows open the web route, the about-us
 * and login rows open their own routes, and the logout row opens the ad SDK's page. A push switch
 * flips a stored flag. The WeChat row binds or unbinds depending on whether UserSession holds a
 * token, and unbinding goes through SettingPresenter, which answers via logoutSuccess or
 * logoutFail.
 */
package com.quavafen.stepaward.module.mineSetting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.quavafen.base.network.NetParams;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.business.fragment.BaseFragment;
import com.quavafen.stepaward.business.utils.SpHelper;
import com.quavafen.stepaward.databinding.FragmentSettingMineBinding;
import com.quavafen.stepaward.module.setting.SettingPresenter;
import com.quavafen.stepaward.module.setting.SettingView;

import unnamed.UserSession;
import unnamed.WebUrls;

/**
 * 设置式的我的 Tab（tab id 8）：the settings screen's rows as a tab
 */
public class SettingMineFragment extends BaseFragment implements SettingView {

    private static final String KEY_MESSAGE_PUSH = "key_review_page_message_push_btn_status";

    private FragmentSettingMineBinding mBinding;
    private SettingPresenter mPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentSettingMineBinding.inflate(inflater, container, false);
        // mBinding is assigned first because firstInit and the other callbacks all read it.
        tryInit();
        return mBinding.getRoot();
    }

    @Override
    public void firstInit() {
        // The presenter exists only after this runs, which is why onDestroy checks it for null.
        mPresenter = new SettingPresenter(getContext(), this);
        mBinding.tvMineTitle.setText(getTitle());
        mBinding.activitySettingFeedback.setOnClickListener(v -> openWeb(getString(R.string.setting_feedback),
                NetParams.getWebUrl("huyi_frontend_service/common?funid=11&appid=1")));
        // Both protocol titles wrap the app name in 《》, so an app named X gives 《X用户协议》.
        mBinding.activitySettingUserProtocol.setOnClickListener(v -> openWeb(
                String.format("《%s用户协议》", getString(R.string.app_name)), WebUrls.userAgreementUrl));
        mBinding.activitySettingPrivateProtocol.setOnClickListener(v -> openWeb(
                String.format("《%s隐私政策》", getString(R.string.app_name)), WebUrls.privacyPolicyUrl));
        mBinding.activitySettingAboutUs.setOnClickListener(v -> ARouter.getInstance().build("/main/AboutusPage").navigation());
        mBinding.activityWechatLogin.setOnClickListener(v -> onWechatLogin());
        mBinding.activityLogout.setOnClickListener(v -> SceneAdSdk.openLogoutPage(getActivity()));
        mBinding.tvMessagePush.setOnClickListener(v -> {
            // Reads the stored flag, default false, and saves its opposite, so a first tap stores
            // true and shows the on icon.
            SpHelper.putBoolean(KEY_MESSAGE_PUSH, !SpHelper.getBoolean(KEY_MESSAGE_PUSH, false));
            showMessagePush();
        });
        showMessagePush();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Updated on every resume so the label follows logins made on another screen.
        mBinding.tvWechatLogin.setText(TextUtils.isEmpty(UserSession.getToken()) ? "登录绑定微信" : "取消绑定微信");
    }

    private void openWeb(String title, String url) {
        // Passes the title and URL as the title and html extras of the web-view route.
        ARouter.getInstance().build("/web/CommonWebViewPage")
                .withString("title", title)
                .withString("html", url)
                .navigation();
    }

    private void onWechatLogin() {
        // With no token this opens the login route; otherwise unbinding needs a confirmation, and
        // only the positive button calls the presenter.
        if (TextUtils.isEmpty(UserSession.getToken())) {
            ARouter.getInstance().build("/account/login").navigation();
            return;
        }
        new AlertDialog.Builder(requireContext())
                .setMessage("您确定取消绑定微信吗？")
                .setPositiveButton("确定", (dialog, which) -> mPresenter.logout())
                .setNegativeButton("取消", null)
                .show();
    }

    private void showMessagePush() {
        // The switch image goes in the right-hand slot; left, top and bottom are 0, meaning no
        // drawable.
        mBinding.tvMessagePush.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                SpHelper.getBoolean(KEY_MESSAGE_PUSH, false) ? R.mipmap.icon_switch_btn_on : R.mipmap.icon_switch_btn_off, 0);
    }

    @Override
    public void logoutSuccess() {
        Toast.makeText(getContext(), "取消绑定成功", Toast.LENGTH_SHORT).show();
        // Resets the label straight away instead of waiting for the next onResume.
        mBinding.tvWechatLogin.setText("登录绑定微信");
    }

    @Override
    public void logoutFail(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detach();
        }
    }
}
