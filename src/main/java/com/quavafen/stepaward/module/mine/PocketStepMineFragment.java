/*
 * Shows the account part of another "mine" tab. It fetches user info on resume and whenever the
 * tab becomes visible, redraws the avatar, nickname and sign-out row from the reply, and caches
 * that reply in mUserInfo and UserSession. It also shows a title derived from a star count read
 * from SpHelper. On the first visible pass of each fragment instance it shows a congratulation
 * dialog with that count. isViewCreated, set in onViewCreated, gates all visibility-triggered work
 * so the views exist before they are touched.
 */
package com.quavafen.stepaward.module.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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
import com.quavafen.stepaward.business.utils.SpHelper;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import unnamed.WebUrls;
import unnamed.CongratulationDialog;
import unnamed.StarTitleDialog;
import unnamed.UserSession;

public class PocketStepMineFragment extends BaseSimpleFragment {


    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_nickname)
    TextView tvNickName;
    @BindView(R.id.tv_login_btn)
    TextView loginBtnTv;
    @BindView(R.id.tv_logout)
    TextView tvLogout;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.view_about_us_divide_line)
    View mDivideLine1;
    @BindView(R.id.tv_sign_out)
    TextView mTvSignOut;
    @BindView(R.id.view_sign_out_divide_line)
    View mDivideLine2;


    /**
     * Raised only after the views are bound in onViewCreated, and cleared in onDestroy.
     */
    boolean isViewCreated = false;
    private AccountNetModel mAccountNetModel;
    private UserInfo mUserInfo;

    /**
     * Star count behind the title. It stays 0 until the tab becomes visible with its view created,
     * since only setUserVisibleHint loads it from storage.
     */
    private int currentStar = 0;
    /**
     * This is a per-instance flag, so a new fragment instance shows the dialog again.
     */
    private boolean hasShowCongratulationDialog = false;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_pocket_step_mine;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        //初始化title
        updateTitleView();
    }

    @Override
    public void onResume() {
        super.onResume();
        requestData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isViewCreated) {
            // The count is reloaded from storage, defaulting to 0 when the key is missing, before
            // the title and the dialog use it.
            currentStar = SpHelper.getInt("key_pocket_step_title_star_count", 0);
            requestData();
            updateTitleView();
            // The dialog is shown on the first visible pass even when the count is 0.
            checkShowCongratulationDialog();
        }
    }

    private void requestData() {
        // Failures are ignored, so the view keeps its previous state; the cast in onSuccess
        // assumes a UserInfo result.
        mAccountNetModel.getUserInfo(null, new NetworkResultHelper() {
            @Override
            public void onFail(CommonServerError e) {

            }

            @Override
            public void onSuccess(Object o) {
                showUserInfo((UserInfo) o);
            }
        });
    }

    private void showUserInfo(UserInfo userInfo) {
        mUserInfo = userInfo;
        UserSession.saveUserInfo(mUserInfo);
        // The logged-out branch hides the sign-out row and both divider lines together, and the
        // logged-in branch shows all three, so they always change as a group.
        if (userInfo == null || !userInfo.isLogin()) {
            // A missing or logged-out response also clears the stored access token.
            UserSession.setAccessToken("");
            tvNickName.setText("立即登录");
            tvNickName.setVisibility(View.GONE);
            loginBtnTv.setVisibility(View.VISIBLE);
            ivAvatar.setImageResource(R.drawable.icon_fake_mine_avatar);
            mTvSignOut.setVisibility(View.GONE);
            mDivideLine1.setVisibility(View.GONE);
            mDivideLine2.setVisibility(View.GONE);
        } else {
            tvNickName.setText(userInfo.getNickName());
            tvNickName.setVisibility(View.VISIBLE);
            loginBtnTv.setVisibility(View.GONE);
            ImageLoader.load(getContext(), ivAvatar, userInfo.getAvatarUrl());
            mTvSignOut.setVisibility(View.VISIBLE);
            mDivideLine1.setVisibility(View.VISIBLE);
            mDivideLine2.setVisibility(View.VISIBLE);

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
        return null;
    }

    @Override
    public void firstInit() {
        mAccountNetModel = new AccountNetModel(getContext());
    }


    @OnClick({R.id.tv_about_us, R.id.tv_sign_out, R.id.tv_logout,
            R.id.tv_login_btn, R.id.tv_policy_privacy, R.id.tv_user_protocol, R.id.tv_check_title,
            R.id.tv_feedback})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_check_title:
                // The dialog gets the cached count, which is still 0 if the tab has not yet become
                // visible with its view created.
                StarTitleDialog.show(getContext(), currentStar);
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
            case R.id.tv_sign_out: //退出登录
                // Sign-out is sent without checking mUserInfo. On success it clears the session
                // and the network token, posts LoginEvent(4), and redraws the view through
                // requestData.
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
            case R.id.tv_logout:
                // tv_logout opens the ad SDK's logout page instead of going through AccountNetModel.
                SceneAdSdk.openLogoutPage(getActivity());
                break;
            case R.id.tv_login_btn:
                // The login page opens only when the cached reply is missing or logged out.
                if (mUserInfo == null || !mUserInfo.isLogin()) {
                    ARouter.getInstance().build("/account/login").navigation();
                }
                break;
        }
    }

    /**
     * Maps the star count to a tier: below 21 keeps the default title, 21 to 89 gives the middle
     * title, and 90 or more gives the top one. For example, 20 gives the default, 21 and 89 give
     * the middle, and 90 gives the top. Negative counts also get the default.
     */
    public void updateTitleView() {
        String titleText = "运动萌星";
        if (currentStar >= 21 && currentStar < 90) {
            titleText = "运动达人";
        } else if (currentStar >= 90) {
            titleText = "运动之星";
        }
        // The null check guards calls made before the views are bound, such as a visibility change
        // that reaches this method early.
        if (mTvTitle != null) {
            mTvTitle.setText(titleText);
        }
    }

    public void checkShowCongratulationDialog() {
        // The flag is checked before the show call and set after it, so repeated visibility
        // changes do not stack dialogs.
        if (hasShowCongratulationDialog) {
            return;
        }
        CongratulationDialog.show(getContext(), currentStar);
        hasShowCongratulationDialog = true;
    }
}
