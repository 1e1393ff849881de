/*
 * Shows the reward dialog that follows the overlay permission award. It displays the base coin
 * amount from the route extras, loads an inline ad into the frame layout, and shows that ad as
 * soon as it loads. When multiple is above 1 it also loads a video ad; once that ad is ready, the
 * buttons switch to a double-or-give-up choice. Closing the video marks it watched and requests
 * the doubled award, and a success restores the plain collect button. Every exit button sets
 * RESULT_OK and finishes. onDestroy releases both ad workers and stops the spinning light.
 */
package com.quavafen.stepaward.module.networkDataUsage.ui;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.base.network.CommonServerError;
import com.quavafen.base.network.NetworkResultHelper;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.business.activity.BaseActivity;
import com.quavafen.stepaward.module.networkDataUsage.model.bean.RespPermissionAward;
import com.test.rommatch.util.ToastUtil;
import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.support.views.ticker.TickerView;

import unnamed.PermissionAwardModel;

//流量悬浮窗获得奖励后弹出的奖励弹窗
@Route(path = "/permission/floatWindow/CoinAwardDialog")
public class FloatWindowPermissionAwardDialogActivity extends BaseActivity {

    @BindView(R.id.tv_coin_award_dialog_title)
    TickerView mTvCoinTitleReward;
    @BindView(R.id.tv_coin_award_dialog_title_left)
    TextView mTvCoinTitleLeft;
    @BindView(R.id.tv_coin_award_dialog_title_right)
    TextView mTvCoinTitleRight;
    @BindView(R.id.tv_coin_award_dialog_get_coin_btn)
    TextView mTvButton;
    @BindView(R.id.fl_coin_award_ad_layout)
    FrameLayout mFlAdLayout;
    @BindView(R.id.iv_coin_award_dialog_light)
    ImageView mIvLight;
    @BindView(R.id.tv_double_btn)
    TextView mTvDouble;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_give_up)
    TextView tvGiveUp;

    //广告加载器
    private AdWorker mFlowAdWorker;
    /**
     * Stays null unless multiple is above 1; the double-button handler and onDestroy both check
     * for that null.
     */
    private AdWorker mVideoAdWorker;
    //是否看完广告
    private boolean isWatchedVideo;

    /**
     * coin and multiple are filled by ARouter.inject in onCreate from the "coin" and "multiple"
     * int extras; each stays 0 if its extra is absent.
     */
    @Autowired
    int coin;
    @Autowired
    int multiple;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_float_window_permission_show_award;
    }


    /**
     * Not calling super keeps the back key from dismissing the dialog, so the user has to leave
     * through one of the buttons.
     */
    @Override
    public void onBackPressed() {
        //禁用返回键
    }

    @Override
    protected boolean isPendingTransition() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
    }

    @Override
    protected void initView() {
        //默认奖励为基础奖励
        mTvCoinTitleReward.setText(coin+"");
        initFlowAdWorker();
        // Doubling only makes sense with a multiplier above 1, so with 0 or 1 no video ad is
        // loaded and only the base amount and collect button apply.
        if(multiple>1){
            initVideoAd();
        }

        mIvLight.postDelayed(() -> {
            // Pivot is the view centre (0.5 of its own width and height); one full turn every 4
            // seconds, repeated until clearAnimation in onDestroy.
            RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            //旋转动画【时间】
            rotateAnimation.setDuration(4000);
            //旋转动画【执行次数】
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            //旋转动画【重复方式】RESTART：每次从头开始
            rotateAnimation.setRepeatMode(Animation.RESTART);
            mIvLight.startAnimation(rotateAnimation);
        }, 300);
    }

    private void initVideoAd(){
        // The buttons are swapped only from onAdLoaded, so the double option appears only after a
        // video ad has actually loaded.
        mVideoAdWorker = new AdWorker(this, new SceneAdRequest("1202"), null, new SimpleAdListener() {
            @Override
            public void onAdLoaded() {
                //广告加载成功，可以展示广告了
                //显示放弃奖励文字
                tvGiveUp.setVisibility(View.VISIBLE);
                //显示翻倍奖励按钮
                mTvDouble.setVisibility(View.VISIBLE);
                //隐藏普通领取按钮
                mTvButton.setVisibility(View.GONE);
            }

            @Override
            public void onAdClosed() {
                // Set before the request, so tapping double again after a failed request goes
                // straight to receiveDoubleAward instead of replaying the ad.
                isWatchedVideo = true;
                //广告关闭,下发奖励
                receiveDoubleAward();
            }
        });
        mVideoAdWorker.load();
    }

    /**
     * 请求奖励翻倍奖励
     */
    private void receiveDoubleAward() {
        // On failure only a toast is shown and the double button stays visible, so the user can
        // retry.
        new PermissionAwardModel(getApplicationContext()).requestDoubleAward(new NetworkResultHelper() {
            @Override
            public void onSuccess(Object data) {
                RespPermissionAward response = (RespPermissionAward) data;
                showDoubleAwardSuccess(response);
            }

            @Override
            public void onFail(CommonServerError error) {
                ToastUtil.show("领取奖励失败，请稍后再试");
            }
        });
    }

    /**
     * 显示翻倍奖励成功
     */
    private void showDoubleAwardSuccess(RespPermissionAward respAward) {
        tvTitle.setText("翻倍成功");
        // The amount is computed locally rather than read from the response: for example coin 50
        // and multiple 2 shows "100".
        mTvCoinTitleReward.setText((this.coin*this.multiple) + "");
        //隐藏放弃奖励文字
        tvGiveUp.setVisibility(View.GONE);
        //隐藏翻倍奖励按钮
        mTvDouble.setVisibility(View.GONE);
        //显示领取按钮
        mTvButton.setVisibility(View.VISIBLE);
    }


    /**
     * 加载信息流广告
     */
    private void initFlowAdWorker() {
        // Repeated calls do nothing, so at most one inline ad worker exists.
        if (mFlowAdWorker != null) {
            return;
        }
        AdWorkerParams adWorkerParams = new AdWorkerParams();
        // The inline ad is rendered into mFlAdLayout.
        adWorkerParams.setBannerContainer(mFlAdLayout);
        mFlowAdWorker = new AdWorker(this, new SceneAdRequest("17"), adWorkerParams, new SimpleAdListener() {

            @Override
            public void onAdLoaded() {
                if (mFlowAdWorker != null) {
                    //广告加载完成后,就立即展示
                    mFlowAdWorker.show(mActivity);
                }
            }

            @Override
            public void onAdClicked() {
            }
        });
        mFlowAdWorker.load();
    }

    @OnClick({R.id.iv_coin_award_dialog_close, R.id.tv_coin_award_dialog_get_coin_btn,R.id.tv_double_btn,R.id.tv_give_up})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_coin_award_dialog_close:
            // Close and give-up share one path: report RESULT_OK and finish, leaving the doubled
            // amount unclaimed.
            case R.id.tv_give_up:
                //关闭奖励弹窗
                setResult(RESULT_OK);
                finish();
                break;
            // The base award was already requested before this dialog opened, so collecting only
            // reports RESULT_OK and closes.
            case R.id.tv_coin_award_dialog_get_coin_btn:
                //领取奖励并关闭弹窗
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.tv_double_btn:
                //跳转播放广告
                if(mVideoAdWorker!=null&&!isWatchedVideo){
                    //有广告，并且没有看过广告没领取翻倍奖励,展示广告
                    mVideoAdWorker.show(mActivity);
                }else{
                    //看过广告或没有广告直接领取翻倍奖励
                    receiveDoubleAward();
                }

                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The video worker only exists when multiple was above 1, hence the separate null checks.
        if (mVideoAdWorker != null) {
            mVideoAdWorker.destroy();
        }
        if (mFlowAdWorker != null) {
            mFlowAdWorker.destroy();
        }
        mIvLight.clearAnimation();
    }
}
