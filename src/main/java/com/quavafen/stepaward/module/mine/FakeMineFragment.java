/*
 * Shows the user's coin balance, nickname, avatar, logout control and a message-push switch, and
 * routes taps on the settings rows to web pages, the about page, login, logout and account
 * removal. Each resume, and each time the page becomes visible after its layout id was requested,
 * requestData fetches user info asynchronously, and the callback stores it in mUserInfo and
 * UserSession and redraws the header. The click handler then reads mUserInfo to decide whether
 * logout, account removal or the login page applies. The push switch keeps its state in SpHelper
 * under one key, read when the view is created and written on each toggle. requestData
 * dereferences mAccountNetModel, so it relies on firstInit having run first.
 */
package com.quavafen.stepaward.module.mine;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.quavafen.base.AppConfigManager;
import com.quavafen.base.network.CommonServerError;
import com.quavafen.base.network.NetParams;
import com.quavafen.base.network.NetworkResultHelper;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.business.drawable.ImageLoader;
import com.quavafen.stepaward.business.event.LoginEvent;
import com.quavafen.stepaward.business.fragment.BaseSimpleFragment;
import com.quavafen.stepaward.business.net.model.AccountNetModel;
import com.quavafen.stepaward.business.net.bean.account.UserInfo;
import com.quavafen.stepaward.business.presenter.BasePresenter;
import com.quavafen.stepaward.business.utils.SpHelper;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import unnamed.UserSession;
import unnamed.WebUrls;

/**
 * View fields are injected by FakeMineFragment_ViewBinding, and taps on the nine listed ids all
 * arrive at onViewClicked.
 */
public class FakeMineFragment extends BaseSimpleFragment {

    @BindView(R.id.tv_coin)
    TextView tvCoin;
    @BindView(R.id.imageView5)
    ImageView imBg;
    @BindView(R.id.textView6)
    TextView tvNickName;
    @BindView(R.id.imageView4)
    ImageView ivAvatar;
    @BindView(R.id.tv_logout)
    TextView tvLogout;
    @BindView(R.id.activity_setting_debug_info)
    RelativeLayout mActivitySettingDebugInfo;
    @BindView(R.id.relativeLayout5)
    RelativeLayout viLogoutZX;

    @BindView(R.id.layout_mine_bean)
    LinearLayout beanLayout;

    @BindView(R.id.iv_push_switch)
    ImageView mIvPushSwitch;
    /**
     * Becomes true as a side effect of getContentViewId, so a visibility change that arrives
     * before the layout is requested does not trigger a fetch.
     */
    boolean isViewCreated = false;
    private boolean isFirstLoadData = true;

    @Override
    protected int getContentViewId() {
        isViewCreated = true;
        return R.layout.fragment_fake_mine;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needs mIvPushSwitch bound by this point, because setMessagePushBtnStatus writes its
        // image straight away.
        initMessagePushBtn();
    }

    /*
     * 消息推送按钮，初始化
     */
    private void initMessagePushBtn() {
        // Defaults to false when the key has never been written, so the switch starts in the off
        // state.
        mIsMessagePushOn = SpHelper.getBoolean(
                "key_review_page_message_push_btn_status", false);
        setMessagePushBtnStatus();
    }

    /**
     * 设置图标状态
     */
    private void setMessagePushBtnStatus() {
        int iconId = this.mIsMessagePushOn ?
                R.mipmap.icon_switch_btn_on :
                R.mipmap.icon_switch_btn_off;
        this.mIvPushSwitch.setImageResource(iconId);
    }

    /*
     * 消息推送功能：是否开启（true-开启，false-未开启）
     */
    private boolean mIsMessagePushOn;

    @Override
    public void onResume() {
        super.onResume();
        //计步余额查询
        requestData();
        // mUserInfo comes from an earlier fetch because requestData only completes later; on the
        // first resume it is null and the logout visibility is left for the callback to set.
        if (mUserInfo != null) {
            if (mUserInfo.isLogin()) {
                tvLogout.setVisibility(View.VISIBLE);
            } else {
                tvLogout.setVisibility(View.GONE);
            }
        }

        // For these two channel values the bean row is hidden and the header image is shortened to
        // cpt_160dp; running it again on every resume gives the same layout.
        if (AppConfigManager.getInstance().getChannel().equals("Oppo") || AppConfigManager.getInstance().getChannel().equals("Vivo")) {
            beanLayout.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = imBg.getLayoutParams();
            layoutParams.height = getContext().getResources().getDimensionPixelOffset(R.dimen.cpt_160dp);
            imBg.setLayoutParams(layoutParams);
        }
    }

    private boolean isVisibleToUser;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Both conditions are needed: the hint can arrive before the view exists, and in that case
        // onResume performs the fetch instead.
        if (isVisibleToUser && isViewCreated) {
            requestData();
        }
    }


    /**
     * Passes null parameters; onFail is empty, so a failed fetch leaves the header as it was last
     * drawn.
     */
    private void requestData() {
        mAccountNetModel.fetchUserInfo(null, new NetworkResultHelper<UserInfo>() {

            @Override
            public void onSuccess(UserInfo userInfo) {
                showUserInfo(userInfo);
            }

            @Override
            public void onFail(CommonServerError error) {
            }


            // Runs on every successful fetch; a coin value of 120, for example, is shown as "120",
            // and a null result shows "--".
            private void showUserInfo(UserInfo userInfo) {
                mUserInfo = userInfo;

                UserSession.saveUserInfo(userInfo);
                if (userInfo != null) {
                    tvCoin.setText(userInfo.getCoin() + "");
                } else {
                    tvCoin.setText("--");
                }
                // A null result and a logged-out user are handled the same way: the stored token
                // is emptied, the prompt to log in and the default avatar are shown, and logout is
                // hidden.
                if (userInfo == null || !userInfo.isLogin()) {
                    UserSession.saveToken("");
                    tvNickName.setText("立即登录");
                    tvLogout.setVisibility(View.GONE);
                    ivAvatar.setImageResource(R.drawable.icon_fake_mine_avatar);
                } else {
                    tvNickName.setText(userInfo.getNickName());
                    ImageLoader.loadImage(getContext(), ivAvatar, userInfo.getAvatarUrl());
                    tvLogout.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Last successful fetch result, or null until one succeeds; the click handler uses it to
     * decide whether the user is logged in.
     */
    private UserInfo mUserInfo;

    @Override
    public void onDestroy() {
        isViewCreated = false;
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    private AccountNetModel mAccountNetModel;

    @Override
    public void firstInit() {
        // Creates the network model with the fragment's context; requestData and both logout
        // branches depend on it.
        mAccountNetModel = new AccountNetModel(getContext());
    }

    @OnClick({R.id.imageView4, R.id.textView6, R.id.relativeLayout, R.id.relativeLayout2, R.id.relativeLayout3, R.id.relativeLayout4,
            R.id.relativeLayout5, R.id.tv_logout, R.id.relativeLayout6})
    public void onViewClicked(View view) {
        // Each branch ends with return, so exactly one action runs for a tap.
        int viewId = view.getId();
        if (viewId == R.id.relativeLayout) {
            // The feedback address is built by NetParams from a relative path and passed to the
            // web page along with a localized title.
            String feedbackUrl = NetParams.getWebUrl("huyi_frontend_service/common?funid=11&appid=1");
            ARouter.getInstance().build("/web/CommonWebViewPage")
                    .withString("title", getString(R.string.setting_feedback))
                    .withString("html", feedbackUrl)
                    .navigation();
            return;
        }
        if (viewId == R.id.relativeLayout2) {
            ARouter.getInstance().build("/web/CommonWebViewPage")
                    .withString("title", String.format("《%s用户协议》", getString(R.string.app_name)))
                    .withString("html", WebUrls.userAgreementUrl)
                    .navigation();
            return;
        }
        if (viewId == R.id.relativeLayout3) {
            ARouter.getInstance().build("/web/CommonWebViewPage")
                    .withString("title", String.format("《%s隐私政策》", getString(R.string.app_name)))
                    .withString("html", WebUrls.privacyPolicyUrl)
                    .navigation();
            return;
        }
        if (viewId == R.id.relativeLayout4) {
            ARouter.getInstance().build("/main/AboutusPage").navigation();
            return;
        }
        if (viewId == R.id.tv_logout) {
            // On success the session is cleared, a LoginEvent with code 4 is posted, and
            // requestData runs again so the header redraws from the server's answer; on failure
            // only a toast is shown.
            mAccountNetModel.logout(new JSONObject(), new NetworkResultHelper<Object>() {
                @Override
                public void onSuccess(Object o) {
                    UserSession.clear();
                    EventBus.getDefault().post(new LoginEvent(4));
                    ToastUtils.showShort("退出登录成功");
                    requestData();
                }

                @Override
                public void onFail(CommonServerError error) {
                    ToastUtils.showShort("退出登录失败，请稍候再试");
                }
            });
            return;
        }
        // Calls the same logout endpoint as tv_logout, with different messages, but only when
        // mUserInfo shows a logged-in user; otherwise it asks the user to log in first.
        if (viewId == R.id.relativeLayout5) {
            if (mUserInfo != null && mUserInfo.isLogin()) {
                mAccountNetModel.logout(new JSONObject(), new NetworkResultHelper<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        UserSession.clear();
                        EventBus.getDefault().post(new LoginEvent(4));
                        ToastUtils.showShort("注销账号成功");
                        requestData();
                    }

                    @Override
                    public void onFail(CommonServerError error) {
                        ToastUtils.showShort("注销帐号失败，请稍候再试");
                    }
                });
            } else {
                ToastUtils.showShort("请先登录帐号再操作");
            }
            return;
        }
        // Opens the login page only when not logged in; a tap while logged in does nothing.
        if (viewId == R.id.imageView4 || viewId == R.id.textView6) {
            if (mUserInfo != null && mUserInfo.isLogin()) {
                //用户登录了
            } else {
                ARouter.getInstance().build("/account/login").navigation();
            }
            return;
        }
        // The order matters: the flag is flipped, the icon is redrawn from the new value, and the
        // same value is saved under the key that initMessagePushBtn reads.
        if (viewId == R.id.relativeLayout6) {
            // 1. 改变状态
            this.mIsMessagePushOn = !this.mIsMessagePushOn;

            // 2. 设置状态
            this.setMessagePushBtnStatus();

            // 3. 保存状态
            SpHelper.putBoolean(
                    "key_review_page_message_push_btn_status", this.mIsMessagePushOn
            );
        }
    }
}
