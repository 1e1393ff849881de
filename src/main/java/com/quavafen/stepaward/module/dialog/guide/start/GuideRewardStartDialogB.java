/*
 * Runs a reward guide dialog screen that shows the reward amount, plays an animation and loads a
 * banner ad and a video ad as soon as the view is set up. Tapping the animation takes one of two
 * paths. If the video ad has not loaded, the first tap shows a toast and the second routes on and
 * finishes. Once the video has loaded, a tap routes on with the reward and coin count, then hides
 * the reward panel and shows the video two seconds later. When the video closes, the screen routes
 * on again, marks the video as closed and finishes; the presenter supplies the coin count through
 * getCoin.
 */
package com.quavafen.stepaward.module.dialog.guide.start;

import android.app.Activity;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.business.net.bean.account.UserInfo;
import com.quavafen.stepaward.databinding.ActivityGuideUserRewardDialogBBinding;
import com.quavafen.stepaward.module.dialog.guide.GuideRewardUtils;
import com.xmbranch.app.RouteKeys;
import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.tool.base.activity.AbstractActivity;
import com.quavafen.base.utils.VideoTipHelper;
import com.quavafen.stepaward.base.thread.ThreadUtils;

import java.util.Locale;

import unnamed.StatisticsUtils;
import unnamed.VideoAdState;

@Route(path = "/main/Dialog/GuideRewardStartDialogB")
public class GuideRewardStartDialogB extends AbstractActivity<ActivityGuideUserRewardDialogBBinding>
        implements RewardStartView {

    /**
     * Set by the first tap made while the video ad is not loaded, so that a second such tap skips
     * the ad and leaves the screen.
     */
    private boolean isClickFirst;

    /**
     * Coin balance taken from the presenter's user info; it stays 0 until getCoin receives a
     * non-null user and is sent with the navigation on the video path.
     */
    private int mCoin;

    /**
     * Set only in the video ad's onAdLoaded; it decides which branch a tap on the animation takes.
     */
    private boolean isVideoAdHasOnLoad;

    private Activity mActivity;

    private AdWorker mAdWorker;

    /**
     * Filled by the generated injector; shown in rmbNum and passed along on every route this
     * screen opens.
     */
    @Autowired
    String reward;
    /**
     * Filled by the generated injector; when true the close button is shown, otherwise it is
     * hidden.
     */
    @Autowired
    boolean isKuaishouMedia;

    private RewardStartPresenter mPresenter;
    private AdWorker mVideoAdWorker;

    @Override
    protected void initView() {
        mActivity = this;

        binding.lottieAnim.setOnClickListener(v -> {
            StatisticsUtils.reportEvent(RouteKeys.get(""));
            showGuideRewardTipAndShowVideoAd();
        });

        binding.closeBt.setOnClickListener(v -> finish());

        binding.rmbNum.setText(RouteKeys.get(""));

        // Deferred with post so the animation is set and played after the view is attached.
        binding.lottieAnim.post(() -> {
            binding.lottieAnim.setAnimation(RouteKeys.get(""));
            binding.lottieAnim.playAnimation();
        });
        GuideRewardUtils.setIsFinishGuide(false);

        // Replaces the text set a few lines above with the injected reward; a null reward leaves
        // the view empty.
        binding.rmbNum.setText(reward);

        // Both ads start loading here, so the video can be ready by the time the user taps.
        loadVideoAd();
        loadAd();

        mPresenter = new RewardStartPresenter(this, this);
        mPresenter.requestUserInfo();

        StatisticsUtils.reportEvent(RouteKeys.get(""));

        // With back presses ignored, a hidden close button leaves the reward flow as the only way
        // off this screen.
        binding.closeBt.setVisibility(isKuaishouMedia ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initData() {

    }

    /**
     * 加载Banner广告
     */
    private void loadAd() {
        FrameLayout layout = findViewById(R.id.ad_content_layout);
        AdWorkerParams adWorkerParams = new AdWorkerParams();
        adWorkerParams.setBannerContainer(layout);
        mAdWorker = new AdWorker(this, new SceneAdRequest(RouteKeys.get("")),
                adWorkerParams, new SimpleAdListener() {
            @Override
            public void onAdLoaded() {
                // The null check skips showing when onDestroy has already released the worker.
                if (mAdWorker != null) {
                    mAdWorker.show(mActivity);
                }
            }
        });
        mAdWorker.load();
    }

    private void loadVideoAd() {
        mVideoAdWorker = new AdWorker(this, new SceneAdRequest(RouteKeys.get("")),
                null, new SimpleAdListener() {
            @Override
            public void onAdShowed() {
                super.onAdShowed();
                // The Html.fromHtml overload that takes flags needs API 24, so older devices use
                // the one-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Spanned tip = Html.fromHtml(String.format(Locale.CHINA, RouteKeys.get(""),
                            RouteKeys.get(""), RouteKeys.get("")), Html.FROM_HTML_MODE_COMPACT);
                    VideoTipHelper.getInstance().showTip(tip, R.drawable.icon_video_top_tip_img);
                } else {
                    Spanned tip = Html.fromHtml(String.format(Locale.CHINA, RouteKeys.get(""),
                            RouteKeys.get(""), RouteKeys.get("")));
                    VideoTipHelper.getInstance().showTip(tip, R.drawable.icon_video_top_tip_img);
                }
            }

            @Override
            public void onAdLoaded() {
                if (mVideoAdWorker != null) {
                    // Enables the video path for later taps and then reports the loaded ad's
                    // price, converted to a string, to the SDK.
                    isVideoAdHasOnLoad = true;
                    SceneAdSdk.triggerBehavior(7,
                            String.valueOf(mVideoAdWorker.getAdInfo().getPrice()));
                }
            }

            @Override
            public void onAdClosed() {
                VideoTipHelper.getInstance().hideTip();
                // runOnUiThread keeps navigation and finish on the main thread, whatever thread
                // the callback arrives on.
                runOnUiThread(() -> {
                    ARouter.getInstance().build(RouteKeys.get(""))
                            .withString(RouteKeys.get(""), reward).navigation();
                    VideoAdState.setVideoAdClosed(true);
                    finish();
                });
            }
        });
        mVideoAdWorker.load();
    }

    /**
     * Runs on the UI thread. Example: with no video loaded, the first tap shows a toast, and the
     * second routes with the reward and finishes. With the video loaded, every tap routes with the
     * reward and mCoin and starts the hide-then-show sequence.
     */
    private void showGuideRewardTipAndShowVideoAd() {
        ThreadUtils.runInUIThread(() -> {
            if (!isVideoAdHasOnLoad) {
                if (isClickFirst) {
                    ARouter.getInstance().build(RouteKeys.get(""))
                            .withString(RouteKeys.get(""), reward).navigation();
                    finish();
                } else {
                    isClickFirst = true;
                    Toast.makeText(getApplicationContext(), RouteKeys.get(""), Toast.LENGTH_SHORT).show();
                }
                return;
            }

            ARouter.getInstance().build(RouteKeys.get(""))
                    .withString(RouteKeys.get(""), reward)
                    .withInt(RouteKeys.get(""), mCoin).navigation(this,
                    new NavCallback() {
                        // Runs when navigation arrives. It hides the reward panel but keeps its
                        // space in the layout, then waits before showing the video.
                        private void hideRewardAndShowVideo() {
                            if (binding.llGuideUserReward != null) {
                                binding.llGuideUserReward.setVisibility(View.INVISIBLE);
                            }

                            // The video is shown 2000 ms after the panel is hidden.
                            ThreadUtils.runInUIThreadDelayed(this::showVideoAd, 2000L);
                        }

                        private void showVideoAd() {
                            // This guards against onDestroy having cleared the worker during the
                            // two-second delay.
                            if (mVideoAdWorker != null) {
                                mVideoAdWorker.show(mActivity);
                            }
                        }

                        @Override
                        public void onArrival(Postcard postcard) {
                            runOnUiThread(this::hideRewardAndShowVideo);
                        }
                    });
        });
    }

    @Override
    protected ActivityGuideUserRewardDialogBBinding getBinding(@NonNull LayoutInflater inflater) {
        return ActivityGuideUserRewardDialogBBinding.inflate(inflater);
    }

    @Override
    public void getCoin(final UserInfo userInfo) {
        // A null user is ignored, so mCoin keeps its previous value.
        if (userInfo == null) {
            return;
        }
        mCoin = userInfo.getCoin();
    }

    @Override
    public void finishWatchAd() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key does not close the screen and only reports an
        // event.
        StatisticsUtils.reportEvent(RouteKeys.get(""));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each worker is destroyed and then cleared, so the null checks in pending callbacks skip
        // any later show.
        if (mAdWorker != null) {
            mAdWorker.destroy();
            mAdWorker = null;
        }
        if (mVideoAdWorker != null) {
            mVideoAdWorker.destroy();
            mVideoAdWorker = null;
        }
    }
}
