/*
 * Shows the newbie reward amount in a ticker and loads a feed ad into a frame. A four-second
 * loading bar, driven by an animator rather than by any real load, hides the claim button until it
 * completes, and the button then pulses. Tapping the button asks the presenter to submit the
 * completion. The presenter calls finishWatchAd on success or failure, which closes the activity
 * and marks the guide finished in GuideRewardUtils, RewardFlow, SignTimerController and a sticky
 * GuideFinishEvent. Back is disabled.
 */
package com.quavafen.stepaward.module.dialog.guide.show;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.text.format.DateUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.business.activity.BaseActivity;
import com.quavafen.stepaward.business.event.GuideFinishEvent;
import com.quavafen.stepaward.module.dialog.guide.GuideRewardUtils;
import com.quavafen.stepaward.module.dialog.sign.SignTimerController;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.support.views.ticker.TickerView;

import org.greenrobot.eventbus.EventBus;

import unnamed.RewardFlow;
import unnamed.StatisticsUtils;

/**
 * @Description 新手奖励展示弹窗
 */
@Route(path = "/main/Dialog/GuideShowRewardDialog")
public class GuideShowRewardDialogActivity extends BaseActivity implements WatchAdListener {

    @BindView(R.id.tv_guide_reward_dialog_title)
    TickerView mTvCoinTitleReward;
    @BindView(R.id.tv_guide_reward_read_now_btn)
    TextView mTvButton;
    @BindView(R.id.fl_guide_reward_layout)
    FrameLayout mFlAdLayout;
    @BindView(R.id.pb_award_loading_progress)
    ProgressBar mLoadingBar;
    @BindView(R.id.ll_award_loading)
    LinearLayout mLoadingLayout;

    /**
     * Filled from the "reward" intent extra by the generated injector and shown as-is in the
     * ticker.
     */
    @Autowired
    String reward;

    private AdWorker mFlowAdWorker;
    private GuideShowRewardPresenter mPresenter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_guide_show_reward_dialog;
    }

    @Override
    protected void initView() {
        mTvCoinTitleReward.setText(reward);
        // The ad starts loading before the bar animation, so it can appear while the bar runs.
        initFlowAdWorker();
        playAnim();
        mPresenter = new GuideShowRewardPresenter(this, this);
        GuideRewardUtils.statisticsNpDialog(getApplicationContext(), "新手奖励弹窗展示");
    }

    private void playAnim() {
        // Values run from 0 to 10000 over four seconds; with the default easing the midpoint at 2
        // s still gives 5000.
        ValueAnimator animator = ValueAnimator.ofInt(0, 10000);
        animator.setDuration(4 * DateUtils.SECOND_IN_MILLIS);
        animator.addUpdateListener(animation -> {
            if (mLoadingBar != null) {
                mLoadingBar.setProgress((int) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The claim button becomes visible only here, so it cannot be tapped before the
                // animation ends.
                mLoadingLayout.setVisibility(View.GONE);
                mTvButton.setVisibility(View.VISIBLE);
                showBtnTipAnim();
            }
        });
        animator.start();
    }

    private void showBtnTipAnim() {
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_sign_btn_tip_scale);
        // loadAnimation result is checked, so the pulse is simply skipped if none is returned.
        if (animation != null) {
            animation.setInterpolator(new LinearInterpolator());
            mTvButton.startAnimation(animation);
        }
    }

    private void initFlowAdWorker() {
        // Guard so the worker and its request are created only once.
        if (mFlowAdWorker != null) {
            return;
        }
        AdWorkerParams params = new AdWorkerParams();
        // The container tells the ad worker where to render, so the ad fills mFlAdLayout.
        params.setBannerContainer(mFlAdLayout);
        mFlowAdWorker = new AdWorker(this, new SceneAdRequest("273"), params, new SimpleAdListener() {
            @Override
            public void onAdClicked() {}

            @Override
            public void onAdLoaded() {
                if (mFlowAdWorker != null) {
                    mFlowAdWorker.show(mActivity);
                }
            }

            @Override
            public void onAdFailed(String msg) {
                super.onAdFailed(msg);
            }
        });
        mFlowAdWorker.load();
    }

    @OnClick({R.id.tv_guide_reward_read_now_btn})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_guide_reward_read_now_btn) {
            if (mPresenter != null) {
                // The result comes back asynchronously through finishWatchAd, whatever the server
                // answers.
                mPresenter.completeNewbieTask();
            }
            GuideRewardUtils.statisticsNpDialog(getApplicationContext(), "新手奖励弹窗按钮点击");
        }
    }

    @Override
    public void finishWatchAd() {
        // Every guide-finished signal is set here; the event is posted sticky so subscribers that
        // register later still receive it.
        finish();
        StatisticsUtils.onEvent("返回应用首页", true);
        GuideRewardUtils.setIsFinishGuide(true);
        EventBus.getDefault().postSticky(new GuideFinishEvent());
        RewardFlow.setRewardFinished(true);
        SignTimerController.getInstance(getApplicationContext()).setOtherDialogFinished(true);
    }

    @Override
    public void onBackPressed() {
        // 禁止返回
    }

    @Override
    protected boolean isPendingTransition() {
        return true;
    }
}
