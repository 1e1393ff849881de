/*
 * Full-screen guide dialog that shows a new-user cash reward, loads a banner ad and a rewarded
 * video ad, and sends the user on when the bottom button is pressed. initView starts both ad loads
 * and asks RewardStartPresenter for user info. The coin count from that request arrives later
 * through getCoin and is passed to the tip dialog. Whether the video has loaded decides the button
 * path. Without it, a second press goes straight to the reward screen. With it, the tip dialog
 * opens, the reward layout hides and the video plays, and closing the video opens the reward
 * screen and finishes this activity.
 */
package com.quavafen.stepaward.module.dialog.guide.start;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.base.network.NetParams;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.business.activity.BaseActivity;
import com.quavafen.stepaward.business.net.bean.account.UserInfo;
import com.quavafen.stepaward.module.dialog.guide.GuideRewardUtils;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obbevan.chargelibrary.utils.ThreadUtils;

import unnamed.VideoAdState;
import unnamed.WebUrls;

//新手引导8.8元
@Route(path="/main/Dialog/GuideRewardStartDialog")
public class GuideRewardStartDialog extends BaseActivity implements RewardStartView {

    @Autowired
    String reward;

    @Autowired
    boolean isKuaishouMeidia;

    @BindView(R.id.rmb_num)
    TextView moneyTv;

    @BindView(R.id.close_bt)
    ImageView btClose;

    @BindView(R.id.ll_guide_user_reward)
    LinearLayout llGuideUserReward;

    @BindView(R.id.fl_sign_award_ad_layout_wrapper)
    FrameLayout mFlAdLayoutWrapper;

    private AdWorker mAdWorker;
    /**
     * Rewarded video worker whose load result sets isVideoAdHasOnLoad and whose close callback
     * ends the flow.
     */
    private AdWorker mVideoAdWorker;
    private boolean isVideoAdHasOnLoad; // 视频广告是否加载成功
    private boolean isClickFirst; // 提现按钮是否已点击过


    @Override
    protected int getContentViewId() {
        return R.layout.activity_guide_user_reward_dialog;
    }

    private RewardStartPresenter mPresenter;

    /**
     * Coin balance sent to the tip dialog; it stays 0 if user info has not arrived or the request
     * failed.
     */
    private int mCoin;

    @Override
    protected void initView() {

        // Marks the guide as unfinished while this dialog is open.
        GuideRewardUtils.setIsFinishGuide(false);

        moneyTv.setText(reward);

        // The video load starts first so it has as much time as possible to finish before the user
        // taps the button.
        loadVideoAd();

        loadAd();

        mPresenter = new RewardStartPresenter(this, this);
        mPresenter.requestUserInfo();

        //埋点。8.8元弹窗展示
        GuideRewardUtils.statisticsNpDialog(getApplicationContext(), "8.8元弹窗展示");

        // Only when isKuaishouMeidia is true can the user close the dialog directly; otherwise the
        // back key is swallowed too, so the bottom button is the only way out.
        btClose.setVisibility(isKuaishouMeidia ? View.VISIBLE : View.GONE);

    }

    @Override
    protected boolean isPendingTransition() {
        return true;
    }


    @OnClick({R.id.close_bt, R.id.bottom_btn})
    public void onClose(View v) {

        switch (v.getId()) {
            //提现
            case R.id.bottom_btn:
                //埋点。8.8元弹窗点击
                GuideRewardUtils.statisticsNpDialog(getApplicationContext(), "8.8元弹窗点击");

                // Example: video still loading, first tap sets isClickFirst and shows the toast; a
                // second tap while still unloaded skips the video and opens the reward screen.
                if(!isVideoAdHasOnLoad){
                    if(isClickFirst){
                        ARouter.getInstance()
                                .build("/main/Dialog/GuideShowRewardDialog")
                                .withString("reward", reward)
                                .navigation();
                        finish();
                    }else {
                        isClickFirst = true;
                        Toast.makeText(getApplicationContext(), "奖励加载中...", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    // Video is ready: open the tip dialog with the reward text and the current
                    // mCoin, then play the video once it has arrived.
                    ARouter.getInstance()
                            .build("/main/Dialog/GuideTipRewardDialog")
                            .withString("reward", reward)
                            .withInt("coin", mCoin)
                            .navigation(this, new NavCallback() {

                                @Override
                                public void onArrival(Postcard postcard) {
                                    // The layout change is posted to the UI thread because views
                                    // may only be touched there.
                                    runOnUiThread(() -> {
                                        //隐藏红包布局
                                        hideRewardLayer();
                                    });
                                }

                                private void hideRewardLayer(){
                                    // Guards against the bound view being null when the callback
                                    // comes late.
                                    if (llGuideUserReward != null) {
                                        llGuideUserReward.setVisibility(View.INVISIBLE);
                                    }

                                    //播放视频
                                    ThreadUtils.runInUIThreadDelayed(() -> {
                                        // Plays 2000 ms after the tip dialog arrives, so the tip
                                        // is visible before the video covers it.
                                        showVideoAd();
                                    }, 2000);
                                }

                                private void showVideoAd(){
                                    // mVideoAdWorker is null after onDestroy, so a delayed call
                                    // after the activity is gone does nothing.
                                    if (mVideoAdWorker != null) {
                                        //播放视频
                                        mVideoAdWorker.show(mActivity);
                                    }
                                }
                            });
                }
                break;
            case R.id.close_bt:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        //埋点
        GuideRewardUtils.statisticsBackPress(this);
    }

    /**
     * Clickable span that opens the user agreement in the common web page with no underline and
     * white text.
     */
    private class UserAgreementSpan extends ClickableSpan {
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(Color.parseColor("#ffffff"));
        }

        @SensorsDataInstrumented
        @Override
        public void onClick(@NonNull View widget) {
            String url = WebUrls.USER_AGREEMENT_URL;
            ARouter.getInstance()
                    .build("/web/CommonWebViewPage")
                    .withString("title", "用户协议")
                    .withString("html", url)
                    .navigation();
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        }
    }

    /**
     * Clickable span that opens the privacy policy in the common web page, styled like the
     * agreement link.
     */
    private class PrivacyPolicySpan extends ClickableSpan {
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(Color.parseColor("#ffffff"));
        }

        @SensorsDataInstrumented
        @Override
        public void onClick(@NonNull View widget) {
            String url = WebUrls.PRIVACY_POLICY_URL;
            ARouter.getInstance()
                    .build("/web/CommonWebViewPage")
                    .withString("title", "隐私政策")
                    .withString("html", url)
                    .navigation();
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        }
    }
    /**
     * Clickable span that opens the withdraw rule page, whose URL is built from a path by
     * NetParams.getWebUrl rather than a fixed URL constant.
     */
    private class WithdrawRuleSpan extends ClickableSpan {
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(Color.parseColor("#ffffff"));
        }

        @SensorsDataInstrumented
        @Override
        public void onClick(@NonNull View widget) {
            String url = NetParams.getWebUrl(WebUrls.WITHDRAW_RULE_PATH);
            ARouter.getInstance()
                    .build("/web/CommonWebViewPage")
                    .withString("title", "提现规则")
                    .withString("html", url)
                    .navigation();
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
        }
    }

    private void handleUserAgreementTv() {
        String str = "继续即表明同意《用户协议》《隐私政策》及《提现规则》";
        // Each keyword is four characters, so each span runs from its indexOf position to that
        // position plus 4.
        int userAgreementIndex = str.indexOf("用户协议");
        int privacyPolicyIndex = str.indexOf("隐私政策");
        int withdrawRuleIndex = str.indexOf("提现规则");

        SpannableStringBuilder ssb = new SpannableStringBuilder(str);
        // INCLUSIVE_EXCLUSIVE makes text inserted at the start of a span join that span, but text
        // inserted at its end does not.
        ssb.setSpan(new UserAgreementSpan(), userAgreementIndex, userAgreementIndex + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new PrivacyPolicySpan(), privacyPolicyIndex, privacyPolicyIndex + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new WithdrawRuleSpan(), withdrawRuleIndex, withdrawRuleIndex + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }


    /**
     * Loads the banner ad into ad_content_layout; the wrapper stays hidden until an ad has
     * actually loaded.
     */
    private void loadAd() {
        FrameLayout layout = findViewById(R.id.ad_content_layout);

        AdWorkerParams params = new AdWorkerParams();
        params.setBannerContainer(layout);
        SceneAdRequest request = new SceneAdRequest("202");
        mAdWorker = new AdWorker(this, request, params, new SimpleAdListener() {
            @Override
            public void onAdLoaded() {
                // mAdWorker is nulled in onDestroy, so a load that completes after destruction is
                // ignored.
                if (mAdWorker != null) {
                    mFlAdLayoutWrapper.setVisibility(View.VISIBLE);
                    mAdWorker.show(mActivity);
                }
            }
        });
        mAdWorker.load();
    }

    private void loadVideoAd() {

        SceneAdRequest request = new SceneAdRequest("271");
        mVideoAdWorker = new AdWorker(this, request, null, new SimpleAdListener() {
            @Override
            public void onAdLoaded() {
                if (mVideoAdWorker != null) {
                    // This flag switches the bottom button from the fallback path to the video
                    // path.
                    isVideoAdHasOnLoad = true;
                    // Reports the loaded ad's price, as a string, to the ad SDK.
                    SceneAdSdk.triggerBehavior(7, String.valueOf(mVideoAdWorker.getAdInfo().getPrice()));
                }
            }


            @Override
            public void onAdClosed() {
                // The close callback is moved onto the UI thread before navigating and finishing.
                runOnUiThread(this::showRewardAndFinish);
            }

            private void showRewardAndFinish() {
                ARouter.getInstance()
                        .build("/main/Dialog/GuideShowRewardDialog")
                        .withString("reward", reward)
                        .navigation();
                // Records that the video was watched to the end of its flow before this activity
                // closes.
                VideoAdState.setVideoAdClosed(true);

                finish();
            }
        });
        mVideoAdWorker.load();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each worker is destroyed and then set to null, so any listener callback that arrives
        // later sees null and skips its work.
        if (mAdWorker != null) {
            mAdWorker.destroy();
            mAdWorker = null;
        }
        if (mVideoAdWorker != null) {
            mVideoAdWorker.destroy();
            mVideoAdWorker = null;
        }
    }

    @Override
    public void getCoin(UserInfo userInfo) {

        // A null user info leaves mCoin at its previous value.
        if (userInfo == null) {
            return;
        }
        mCoin = userInfo.getCoin();
    }

    @Override
    public void finishWatchAd() {
        finish();
    }
}
