/*
 * Shows the sign-in result dialog: the coin reward in a ticker, a spinning light, a seven-day grid
 * from SignView, a feed ad and, when multiple exceeds 1, a button that plays a reward ad to
 * multiply the coins. The launch extras fill the @Autowired fields. initView then starts the data
 * request, the animations and the ad loads, and presenter callbacks such as signInData,
 * doubleSuccess and doubleFail update the views. Three flags keep the reward ad's load state in
 * step with the double button and the loading overlay. The give-up and more buttons close the
 * dialog and may first jump to jumpUrl.
 */
package com.quavafen.stepaward.module.dialog.sign;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.base.utils.ToastUtils;
import com.quavafen.stepaward.business.activity.BaseSimpleActivity;
import com.obraren.sceneadsdk.adcore.ad.listener.FlowAdListener;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.FlowAdWorker;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.statistics.StatisticsManager;
import com.obraren.sceneadsdk.support.views.ticker.TickerView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;


/**
 * description ：签到结果弹窗界面
 */
@Route(path = "/main/Dialog/SignInResultDialog")
public class SignInResultDialogActivity extends BaseSimpleActivity<SignInPresenter> implements SignInContractView {
    @BindView(R.id.sign_view)
    SignView signView;
    @BindView(R.id.iv_light)
    ImageView ivLight;
    @BindView(R.id.tv_reward_coin)
    TickerView tvRewardCoin;
    @BindView(R.id.tv_multiple)
    TextView tvMultiple;
    @BindView(R.id.tv_double_btn)
    TextView mTvSignDoubleBtn;
    @BindView(R.id.rl_sign_award_double_btn)
    RelativeLayout mRlDoubleBtn; // 双倍奖励
    @BindView(R.id.rl_loading)
    RelativeLayout mLoadingLayout;
    @BindView(R.id.view_loading)
    LottieAnimationView mLoadingView;
    @BindView(R.id.fl_sign_award_ad_layout)
    FrameLayout mFlAdLayout;
    @BindView(R.id.tv_more_btn)
    TextView tvMoreBtn;
    @BindView(R.id.rl_double_btn_container)
    RelativeLayout mDoubleBtnContainer;

    /**
     * Kept as a field so onDestroy can cancel the endless light rotation.
     */
    RotateAnimation rotateAnimation;

    /**
     * Entry source, handed to SignView and sent with each statistics event logged here.
     */
    @Autowired
    String enter;

    @Autowired
    int rewardCoin;

    /**
     * Reward multiplier; a value above 1 enables the double button, labelled for example x2.
     */
    @Autowired
    int multiple;

    /**
     * Chooses how jumpOtherModule opens jumpUrl: 2 goes through SceneAdSdk.launch, any other value
     * through ARouter.
     */
    @Autowired
    int jumpType;

    @Autowired
    String jumpUrl;

    private FlowAdWorker mFlowAdWorker;
    private FlowAdWorker mDoubleAdWorker;
    /**
     * Set once the reward ad has loaded, so a press on the double button shows it at once.
     */
    private boolean mVideoLoaded;
    /**
     * True while the loading overlay is up; a late ad load shows the ad only when this is set.
     */
    private boolean mLoadingVisible;
    /**
     * Set when the reward ad fails to load; after that, presses on the double button only show a
     * toast.
     */
    private boolean mVideoLoadFailed;

    @Override
    protected SignInPresenter getPresenter() {
        return new SignInPresenter(this, this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_sign_in_result;
    }

    @Override
    protected boolean isPendingTransition() {
        return true;
    }

    @Override
    protected void initView() {
        // Pairs with the unregister in onDestroy and lets onRedPacketEvent reload the grid.
        EventBus.getDefault().register(this);
        mPresenter.requestSignInData();
        tvRewardCoin.setText(rewardCoin + "");
        playLightAnim();
        initFlowAdWorker();
        // With multiple 1 or less no reward-ad worker is created, so mDoubleAdWorker stays null
        // and the double row keeps its layout state.
        if (multiple > 1) {
            initDoubleAdWorker();
            showDoubleBtn(true);
        }
        selfClickStatistics("普通签到奖励弹窗");
    }

    /**
     * Pivots at half the view's width and height so the light turns about its centre, one full
     * turn every 3 seconds, restarting until cancelled.
     */
    private void playLightAnim() {
        //支持360度旋转动画效果
        rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(3000);
        //重复次数
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        ivLight.startAnimation(rotateAnimation);
    }

    /**
     * Posted when SignView's red-packet dialog reports success; the reload rebuilds the grid
     * through signInData.
     */
    @Subscribe
    public void onRedPacketEvent(RedPacketEvent obj) {
        if (mPresenter != null) {
            mPresenter.requestSignInData();
        }
    }

    private void showBtnTipAnim() {
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_sign_btn_tip_scale);
        if (animation != null) {
            animation.setInterpolator(new LinearInterpolator());
            mDoubleBtnContainer.startAnimation(animation);
        }
    }

    private void showLoadingLayout() {
        mLoadingLayout.setVisibility(View.VISIBLE);
        // This flag lets the reward ad's onAdLoaded know that a user is waiting.
        mLoadingVisible = true;
        playLoadingAnim();
    }

    private void dismissLoadingLayout() {
        mLoadingLayout.setVisibility(View.GONE);
        mLoadingVisible = false;
        mLoadingView.cancelAnimation();
    }

    private void playLoadingAnim() {
        mLoadingView.setVisibility(View.VISIBLE);
        // Loads the Lottie composition from the assets path and loops it until
        // dismissLoadingLayout cancels it.
        mLoadingView.setAnimation("anim/sign_in_loading/data.json");
        mLoadingView.setRepeatMode(LottieDrawable.RESTART);
        mLoadingView.setRepeatCount(LottieDrawable.INFINITE);
        mLoadingView.playAnimation();
    }

    /**
     * 信息流
     */
    private void initFlowAdWorker() {
        // Stops a second call from creating and loading another feed ad worker.
        if (mFlowAdWorker != null) {
            return;
        }
        AdWorkerParams params = new AdWorkerParams();
        params.setBannerContainer(mFlAdLayout);
        // The ad renders into mFlAdLayout and is shown as soon as it loads; clicks need no
        // handling.
        mFlowAdWorker = new FlowAdWorker(this, new SceneAdRequest("653"), params, new FlowAdListener() {
            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdLoaded() {
                if (mFlowAdWorker != null) {
                    mFlowAdWorker.show(mActivity);
                }
            }
        });
        mFlowAdWorker.load();
    }

    /**
     * 双倍奖励
     */
    private void initDoubleAdWorker() {
        // Built without container params and shown only on demand, from the double button or from
        // onAdLoaded.
        mDoubleAdWorker = new FlowAdWorker(this, new SceneAdRequest("652"), null,
                new FlowAdListener() {

                    @Override
                    public void onAdLoaded() {
                        mVideoLoaded = true;
                        // Shows automatically only if the user pressed double while the ad was
                        // loading; otherwise mVideoLoaded waits for the next press.
                        if (mLoadingVisible) {
                            mDoubleAdWorker.show(mActivity);
                            dismissLoadingLayout();
                        }
                    }

                    @Override
                    public void onAdFailed(String s) {
                        // Marks the failure so later presses toast instead of waiting, and closes
                        // any open overlay.
                        mVideoLoadFailed = true;
                        ToastUtils.show(getApplicationContext(), "奖励还没准备好,请稍后再试");
                        dismissLoadingLayout();
                    }

                    @Override
                    public void onRewardFinish() {
                        // Hides the double row and reports the finished reward to the presenter;
                        // doubleFail brings the row back.
                        showDoubleBtn(false);
                        if (mPresenter != null) {
                            mPresenter.reportDoubleReward();
                        }
                    }
                });
        mDoubleAdWorker.load();
    }

    private void doSomethingBeforeClose() {
        // A separate presenter is built here only to read and set the jump flag; markJumpHandled
        // runs before the jump starts.
        SignInPresenter presenter = new SignInPresenter(this);
        if (presenter.shouldJumpOnClose() && !TextUtils.isEmpty(jumpUrl)) {
            presenter.markJumpHandled();
            jumpOtherModule();
        }
    }

    @OnClick({R.id.tv_double_btn, R.id.tv_give_up, R.id.tv_more_btn})
    public void onViewClicked(View view) {
        // Give-up and more both run the jump check and then finish. Give-up and double log a
        // statistic, and double logs even when it only toasts or shows the overlay.
        switch (view.getId()) {
            // 放弃奖励翻倍
            case R.id.tv_give_up:
                selfClickStatistics("放弃奖励翻倍");
                doSomethingBeforeClose();
                finish();
                break;

            // 查看更多奖励
            case R.id.tv_more_btn:
                doSomethingBeforeClose();
                finish();
                break;

            // 双倍奖励
            case R.id.tv_double_btn:
                // Three states: a loaded ad is shown, a failed load toasts, and otherwise the
                // overlay appears and onAdLoaded shows the ad when it arrives.
                if (mVideoLoaded) {
                    if (mDoubleAdWorker != null) {
                        mDoubleAdWorker.show(mActivity);
                    }
                } else if (mVideoLoadFailed) {
                    ToastUtils.show(getApplicationContext(), "奖励还没准备好,请稍后再试");
                } else {
                    showLoadingLayout();
                }
                selfClickStatistics("普通签到翻倍点击");
                break;
        }
    }

    private void jumpOtherModule() {
        if (!TextUtils.isEmpty(jumpUrl)) {
            // Example: jumpType 2 with a URL hands it to SceneAdSdk.launch; jumpType 0 or 1 parses
            // it as a Uri for ARouter.
            if (jumpType == 2) {
                SceneAdSdk.launch(SignInResultDialogActivity.this, jumpUrl);
            } else {
                ARouter.getInstance()
                        .build(Uri.parse(jumpUrl))
                        .navigation();
            }
        }
    }

    private void showDoubleBtn(boolean show) {
        // Showing the row hides the more button and labels the multiplier, for example multiple 3
        // gives x3; hiding it does the reverse.
        if (show) {
            mRlDoubleBtn.setVisibility(View.VISIBLE);
            tvMultiple.setText("x" + multiple);
            showBtnTipAnim();
            tvMoreBtn.setVisibility(View.GONE);
        } else {
            mTvSignDoubleBtn.clearAnimation();
            mRlDoubleBtn.setVisibility(View.GONE);
            tvMoreBtn.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Back does nothing, so this class closes the dialog only through the give-up or more button.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onDestroy() {
        // Cancels the light animation, destroys whichever ad workers were created and unregisters
        // from EventBus, undoing initView.
        super.onDestroy();
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
        }
        if (mFlowAdWorker != null) {
            mFlowAdWorker.destroy();
        }
        if (mDoubleAdWorker != null) {
            mDoubleAdWorker.destroy();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void doubleSuccess() {
        // Shows the multiplied amount, for example 50 coins at multiple 2 becomes 100.
        tvRewardCoin.setText(rewardCoin * multiple + "");
        showDoubleBtn(false);
        tvMoreBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void doubleFail() {
        // Restores the double row that onRewardFinish hid and toasts the failure.
        showDoubleBtn(true);
        ToastUtils.show(getApplicationContext(), "翻倍失败，请稍后再试");
    }

    @Override
    public void signInData(SignInBean signInBean) {
        // A null bean leaves the grid as it was.
        if (signInBean != null) {
            signView.bindData(signInBean, enter);
        }
    }

    /**
     * This and the following view callbacks have no effect in this dialog.
     */
    @Override
    public void signInDataFail() {

    }

    @Override
    public void showError() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void finishRefresh() {

    }

    @Override
    public void finishLoadMore() {

    }

    @Override
    public void setCloseIcon(boolean isShow) {

    }

    /**
     * 自定义统计
     */
    private void selfClickStatistics(String signInState) {
        // Each event goes to jbb_sign_in with the state label and the entry source.
        Map<String, Object> map = new HashMap<>();
        map.put("sign_in_state", signInState);
        map.put("sign_in_enter", enter);
        StatisticsManager.getInstance(getApplicationContext()).trackEvent("jbb_sign_in", map);
    }
}
