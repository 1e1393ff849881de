/*
 * Shows the same kind of profile screen, but decides whether the user is logged in from the
 * UserSession token instead of the fetched user info. requestData starts an asynchronous fetch
 * whose callback only updates mUserInfo, UserSession and the coin text, and then immediately calls
 * refreshLoginStatus. The nickname, avatar and logout row therefore reflect the session as it was
 * when the call was made, not the result of that fetch. Logout here is local: it clears the
 * session and redraws without a network call. Taps are routed by view id to web pages, the login
 * page, or a logout page opened with the host activity.
 */
package com.quavafen.stepaward.module.mine;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.quavafen.stepaward.business.fragment.BaseSimpleFragment;
import com.quavafen.stepaward.business.net.bean.account.UserInfo;
import com.quavafen.stepaward.business.net.model.AccountNetModel;
import com.quavafen.stepaward.business.presenter.BasePresenter;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

import org.greenrobot.eventbus.EventBus;

import unnamed.UserSession;
import unnamed.WebPageHelper;
import unnamed.WebUrls;

/**
 * Fields and the click handler are connected through ButterKnife annotations; onViewClicked
 * receives every listed id.
 */
public class HappyStepMineFragment extends BaseSimpleFragment {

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
    @BindView(R.id.relativeLayout5)
    RelativeLayout viLogoutZX;

    @BindView(R.id.layout_mine_bean)
    LinearLayout beanLayout;

    /**
     * Set when getContentViewId is called; it keeps setUserVisibleHint from fetching before the
     * layout exists.
     */
    boolean isViewCreated = false;
    private boolean isFirstLoadData = true;


    @Override
    protected int getContentViewId() {
        isViewCreated = true;
        return R.layout.fragment_happy_step_review_mine;
    }

    @Override
    public void onResume() {
        super.onResume();
        //计步余额查询
        requestData();

        // For these two channel values the bean row is hidden and the header image is set to the
        // cpt_160dp height.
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
        // If the hint arrives before the layout id was requested, no fetch is made here and
        // onResume covers it.
        if (isVisibleToUser && isViewCreated) {
            requestData();
        }
    }

    private void requestData() {
        // Passes null parameters; a failed fetch leaves the coin text unchanged.
        mAccountNetModel.fetchUserInfo(null, new NetworkResultHelper<UserInfo>() {

            @Override
            public void onSuccess(UserInfo userInfo) {
                showUserInfo(userInfo);
            }

            @Override
            public void onFail(CommonServerError error) {
            }


            private void showUserInfo(UserInfo userInfo) {
                mUserInfo = userInfo;

                UserSession.saveUserInfo(userInfo);
                // A null result shows "--"; otherwise the coin count is shown as plain text, for
                // example 35 as "35".
                if (userInfo != null) {
                    tvCoin.setText(userInfo.getCoin() + "");
                } else {
                    tvCoin.setText("--");
                }
            }
        });

        // Runs synchronously, before the fetch callback, so any session change made by
        // saveUserInfo only shows on a later refresh.
        refreshLoginStatus();
    }

    /**
     * Reads only UserSession: with no token it shows the login prompt and default avatar and hides
     * logout; with a token it shows the stored nickname and avatar.
     */
    private void refreshLoginStatus() {
        if (!isLogin()) {
            tvNickName.setText("立即登录");
            tvLogout.setVisibility(View.GONE);
            ivAvatar.setImageResource(R.drawable.icon_fake_mine_avatar);
        } else {
            tvNickName.setText(UserSession.getNickName());
            ImageLoader.loadImage(getContext(), ivAvatar, UserSession.getAvatarUrl());
            tvLogout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Last successful fetch result; login checks in this class use the token instead.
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
        mAccountNetModel = new AccountNetModel(getContext());
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so a missing token counts as logged out.
     */
    private boolean isLogin() {
        return !TextUtils.isEmpty(UserSession.getToken());
    }

    @OnClick({R.id.imageView4, R.id.textView6, R.id.relativeLayout, R.id.relativeLayout2, R.id.relativeLayout3, R.id.relativeLayout4,
            R.id.relativeLayout5, R.id.tv_logout, R.id.iv_banner})
    public void onViewClicked(View view) {
        int viewId = view.getId();
        // Opens a fixed web address through WebPageHelper with the given flag arguments.
        if (viewId == R.id.iv_banner) {
            WebPageHelper.open(getContext(),
                    "http://market.example/scenead_frontend_service/files/html/lucky_star_market/index.html?scene=CheckScene&prdid=18503",
                    true, false, "false");
            return;
        }
        if (viewId == R.id.relativeLayout) {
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
            // Clears the local session, then redraws the header from it so it falls back to the
            // login prompt; no server call or event is made.
            UserSession.clear();
            refreshLoginStatus();
            ToastUtils.showShort("退出登录成功");
            return;
        }
        if (viewId == R.id.relativeLayout5) {
            // Delegates account removal to a static SDK call that receives the host activity.
            SceneAdSdk.openLogoutPage(getActivity());
            return;
        }
        // Opens the login page only when the token is empty; a tap while logged in does nothing.
        if (viewId == R.id.imageView4 || viewId == R.id.textView6) {
            if (!isLogin()) {
                ARouter.getInstance().build("/account/login").navigation();
            }
            return;
        }
    }
}
