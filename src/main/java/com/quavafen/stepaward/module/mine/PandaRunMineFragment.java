/*
 * Shows the account part of a "mine" tab. On each resume, and whenever the tab becomes visible
 * after its layout id has been requested, it fetches user info through AccountNetModel and redraws
 * the avatar, nickname, coin count and logout controls from the reply. The last reply is kept in
 * mUserInfo and saved through UserSession, and the click handlers read it to decide whether login
 * or account cancellation applies. Both logout paths clear the session and the network token, post
 * a LoginEvent and then fetch user info again, so the view is redrawn from the server's new
 * answer.
 */
package com.quavafen.stepaward.module.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.quavafen.base.network.CommonServerError;
import com.quavafen.base.network.NetParams;
import com.quavafen.base.network.NetworkResultHelper;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.business.drawable.ImageLoader;
import com.quavafen.stepaward.business.event.LoginEvent;
import com.quavafen.stepaward.business.fragment.BaseSimpleFragment;
import com.quavafen.stepaward.business.net.bean.account.UserInfo;
import com.quavafen.stepaward.business.net.model.AccountNetModel;
import com.quavafen.stepaward.business.presenter.BasePresenter;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import unnamed.WebUrls;
import unnamed.UserSession;
import unnamed.WebNavigator;

public class PandaRunMineFragment extends BaseSimpleFragment {

    @BindView(R.id.avatarIv)
    ImageView ivAvatar;
    @BindView(R.id.login_btn_tv)
    TextView loginBtnTv;
    @BindView(R.id.nickNameTv)
    TextView tvNickName;
    @BindView(R.id.tv_coin)
    TextView tvCoin;
    @BindView(R.id.logoutTv)
    TextView tvLogout;

    /**
     * Set to true inside getContentViewId and cleared in onDestroy; setUserVisibleHint uses it to
     * skip requests that would come before the layout exists.
     */
    boolean isViewCreated = false;
    private AccountNetModel mAccountNetModel;
    /**
     * Holds the last user info reply and stays null until the first successful request; onResume
     * and the click handlers use it to choose between logged-in and logged-out behaviour.
     */
    private UserInfo mUserInfo;
    private boolean isVisibleToUser;
    private boolean isFirstLoadData = true;

    @Override
    protected int getContentViewId() {
        // The flag is raised here rather than after view creation, so any visibility change after
        // this call triggers a request.
        isViewCreated = true;
        return R.layout.fragment_panda_run_mine;
    }

    @Override
    public void onResume() {
        super.onResume();
        // requestData needs mAccountNetModel, which firstInit creates. The visibility check below
        // uses the previous reply, because the new one arrives asynchronously.
        requestData();
        if (mUserInfo != null) {
            if (mUserInfo.isLogin()) {
                tvLogout.setVisibility(View.VISIBLE);
            } else {
                tvLogout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // If the tab becomes visible before the layout exists, nothing is requested here; onResume
        // covers that first load.
        if (isVisibleToUser && isViewCreated) {
            requestData();
        }
    }

    private void requestData() {
        // Request parameters are null. Failures are ignored, so the view keeps whatever it last
        // showed.
        mAccountNetModel.getUserInfo(null, new NetworkResultHelper() {
            @Override
            public void onFail(CommonServerError e) {

            }

            @Override
            public void onSuccess(Object o) {
                // The callback is untyped, so the result is cast; a result that is not a UserInfo
                // would throw ClassCastException.
                showUserInfo((UserInfo) o);
            }
        });
    }

    private void showUserInfo(UserInfo userInfo) {
        mUserInfo = userInfo;
        // The reply is saved before the null check, so a null reply is also handed to UserSession.
        UserSession.saveUserInfo(mUserInfo);
        if (userInfo != null) {
            // Appending an empty string turns the coin value into its text form.
            tvCoin.setText(userInfo.getCoin() + "");
        } else {
            tvCoin.setText("--");
        }
        // A missing or logged-out response also clears the stored access token.
        if (userInfo == null || !userInfo.isLogin()) {
            UserSession.setAccessToken("");
            // The login prompt text is set on the nickname view, but that view is then hidden; the
            // separate login button is what the user actually sees.
            tvNickName.setText("立即登录");
            tvNickName.setVisibility(View.GONE);
            loginBtnTv.setVisibility(View.VISIBLE);
            tvLogout.setVisibility(View.GONE);
            ivAvatar.setImageResource(R.drawable.icon_fake_mine_avatar);
        } else {
            tvNickName.setText(userInfo.getNickName());
            tvNickName.setVisibility(View.VISIBLE);
            loginBtnTv.setVisibility(View.GONE);
            ImageLoader.load(getContext(), ivAvatar, userInfo.getAvatarUrl());
            tvLogout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onDestroy() {
        isViewCreated = false;
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected BasePresenter getPresenter() {
        // There is no presenter; all account calls go straight through AccountNetModel.
        return null;
    }

    @Override
    public void firstInit() {
        mAccountNetModel = new AccountNetModel(getContext());
    }


    /**
     * One handler serves every clickable row; bgIv and login_btn_tv share the login branch.
     */
    @OnClick({R.id.healthAnswerLl, R.id.stepStatisticalLl, R.id.userAgreementLl, R.id.aboutUsLl, R.id.privacyPolicyLl, R.id.feedbackLl, R.id.logoutLl, R.id.login_btn_tv, R.id.logoutTv, R.id.bgIv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.healthAnswerLl: // 健康答
                // The third argument is true here and false for the step statistics page;
                // WebNavigator decides what that flag changes.
                WebNavigator.openWebPage(getContext(), "huyi_frontend_service/common?funid=131&appid=1", true, "健康答");
                break;
            case R.id.stepStatisticalLl: // 步数统计
                WebNavigator.openWebPage(getContext(), "huyi_frontend_service/common?funid=95&appid=1&type=2&tab=1&back=1", false, "步数统计");
                break;
            case R.id.userAgreementLl: { // 用户协议
                ARouter.getInstance().build("/web/CommonWebViewPage")
                        .withString("title", String.format("《%s用户协议》", getString(R.string.app_name)))
                        .withString("html", WebUrls.USER_AGREEMENT_URL)
                        .navigation();
                break;
            }
            case R.id.privacyPolicyLl: { // 隐私政策
                ARouter.getInstance().build("/web/CommonWebViewPage")
                        .withString("title", String.format("《%s隐私政策》", getString(R.string.app_name)))
                        .withString("html", WebUrls.PRIVACY_POLICY_URL)
                        .navigation();
                break;
            }
            case R.id.aboutUsLl:
                ARouter.getInstance().build("/main/AboutusPage").navigation();
                break;
            case R.id.feedbackLl: { //问题反馈
                // The feedback path is expanded into a full URL by NetParams, whereas the
                // agreement and privacy pages pass WebUrls constants directly.
                String url = NetParams.getWebUrl("huyi_frontend_service/common?funid=11&appid=1");
                ARouter.getInstance().build("/web/CommonWebViewPage")
                        .withString("title", getString(R.string.setting_feedback))
                        .withString("html", url).navigation();
                break;
            }
            case R.id.logoutLl://注销账号
                // Account cancellation is sent only when the cached reply says the user is logged
                // in; otherwise a toast asks the user to log in first.
                if (mUserInfo != null && mUserInfo.isLogin()) {
                    mAccountNetModel.logout(new JSONObject(), new NetworkResultHelper<Object>() {
                        @Override
                        public void onFail(CommonServerError e) {
                            ToastUtils.showShort("注销帐号失败，请稍候再试");
                        }

                        @Override
                        public void onSuccess(Object o) {
                            // The session and the network token are both cleared before
                            // LoginEvent(4) is posted, so listeners see the logged-out state.
                            // requestData then redraws the view from a fresh reply.
                            UserSession.clearUserInfo();
                            NetParams.setAccessToken("");
                            EventBus.getDefault().post(new LoginEvent(4));
                            ToastUtils.showShort("注销账号成功");
                            requestData();
                        }
                    });
                } else {
                    ToastUtils.showShort("请先登录帐号再操作");
                }
                break;
            case R.id.logoutTv: //退出登录
                // Unlike account cancellation, sign-out is sent without checking mUserInfo.
                mAccountNetModel.logout(new JSONObject(), new NetworkResultHelper<Object>() {
                    @Override
                    public void onFail(CommonServerError e) {
                        ToastUtils.showShort("退出登录失败，请稍候再试");
                    }

                    @Override
                    public void onSuccess(Object o) {
                        UserSession.clearUserInfo();
                        NetParams.setAccessToken("");
                        EventBus.getDefault().post(new LoginEvent(4));
                        ToastUtils.showShort("退出登录成功");
                        requestData();
                    }
                });
                break;
            case R.id.bgIv:
            case R.id.login_btn_tv:
                // The login page opens only when there is no reply or the reply is logged out;
                // taps while logged in do nothing.
                if (mUserInfo == null || !mUserInfo.isLogin()) {
                    ARouter.getInstance().build("/account/login").navigation();
                }
                break;
        }
    }

}
