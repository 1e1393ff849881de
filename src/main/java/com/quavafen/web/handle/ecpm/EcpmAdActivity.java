/*
 * Plays a rewarded video ad for the ad id passed in the intent and reports its eCPM to the web
 * page as an "AppReturnEcpm" message. onCreate loads the video ad and, in parallel, an A/B request
 * that decides whether a second "50009" ad follows the video with a loading animation and a
 * countdown. Ad callbacks write the price and source id into ecpmCallback and encryptBean. Every
 * successful path ends in adFinish, which fetches server time, encrypts encryptBean into the
 * signature and posts the result, while failures post an error code instead.
 */
package com.quavafen.web.handle.ecpm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.GsonBuilder;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.quavafen.base.BaseModule;
import com.quavafen.base.R;
import com.quavafen.base.network.CommonServerError;
import com.quavafen.base.network.NetworkResultHelper;
import com.quavafen.base.test.DebugUtils;
import com.quavafen.base.utils.EncryptUtils;
import com.quavafen.base.utils.VideoTipHelper;
import com.quavafen.stepaward.base.thread.ThreadUtils;
import com.quavafen.stepaward.business.utils.SpHelper;
import com.quavafen.web.handle.ecpm.model.EcpmCallbackBean;
import com.quavafen.web.handle.ecpm.model.EcpmRequestApi;
import com.quavafen.web.handle.ecpm.model.EncryptBean;
import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import unnamed.EcpmAdCallback;

public class EcpmAdActivity extends AppCompatActivity {
    private static final String TAG = "PLAY_VIDEO_AND_GET_ECPM";
    //延迟兜底启动时间：1.5秒
    private static final int LAUNCH_TIME_WITH_FAIL = 1500;
    //最大等待时间：15秒
    private static final int SPLASH_AD_WAIT_TIME = 15000;
    //广告等待时间：1秒
    private static final int AD_WAIT_TIME = 1000;
    /**
     * Counts down once per timer tick: 3, 2 and 1 show as "3s", "2s", "1s", and any tick that
     * finds zero or less switches to the completed state.
     */
    private int mCloseCountdown = 3;
    private String adId;
    private AdWorker mVideoAdWorker;
    private AdWorker mSplashAdWorker;
    private ViewGroup mFlContainer;
    private TextView tvTitle;
    private TextView tvCountdown;
    private LottieAnimationView lottieView;
    private ImageView imageview;
    /**
     * Set only when the video closes; splash callbacks that arrive earlier just record their state
     * and wait for it.
     */
    private boolean isVideoAdFinished;
    /**
     * Read by showSplashAd to choose between showing at once and waiting up to
     * SPLASH_AD_WAIT_TIME.
     */
    private boolean isSplashAdLoaded;
    private boolean isSplashAdFail;
    /**
     * Serialized to JSON and posted to the web page, with code 0 for success, 1 for network
     * failure, 2 for load failure, 3 for show failure and 4 for a repeated signature.
     */
    private EcpmCallbackBean ecpmCallback = new EcpmCallbackBean();
    /**
     * Serialized and encrypted into ecpmCallback's signE, so every field set here (ad id, source
     * id, success flag, eCPM, timestamp) ends up inside the signature.
     */
    private EncryptBean encryptBean = new EncryptBean();
    private EcpmAdCallback ecpmAdCallback;
    /**
     * Holds the signature from the previous report on this instance; an equal new signature marks
     * the report as a repeat.
     */
    private String lastEncryptStr;
    /**
     * Static, so the A/B result is kept for every later instance in the same process and the
     * request is not sent again.
     */
    private static boolean isNeedShowSplash;
    private static boolean isLoadedAb;

    /**
     * Only the ad id travels in the intent; onCreate reads it back under the same "adId" key.
     */
    public static void startActivity(Context context, String adId) {
        Intent starter = new Intent(context, EcpmAdActivity.class);
        starter.putExtra("adId", adId);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.huyi_activity_ecpm_ad);
        adId = getIntent().getStringExtra("adId");
        encryptBean.setAdId(adId);

        // May be null; every use of ecpmAdCallback below checks for that first.
        ecpmAdCallback = BaseModule.getParams().getEcpmAdCallback();
        initView();
        // The video load starts before the A/B check, so the splash decision can still be pending
        // while the video is already showing.
        loadVideoAd();
        loadSplashAbTest();

    }

    private void initView() {
        mFlContainer = findViewById(R.id.fl_ad_container);
        tvTitle = findViewById(R.id.tv_title);
        tvCountdown = findViewById(R.id.tv_countdown);
        lottieView = findViewById(R.id.lottie_view);
        imageview = findViewById(R.id.imageview);
    }

    /**
     * On success isLoadedAb is set and the splash loads only when the server returns false. On
     * failure nothing is stored, so the next instance asks again and this one shows no splash.
     */
    private void loadSplashAbTest() {
        if (!isLoadedAb) {
            new EcpmRequestApi(getApplicationContext()).requestSplashAbTest(new NetworkResultHelper() {
                @Override
                public void onSuccess(Object data) {
                    onAbTestResult((Boolean) data);
                }

                public void onAbTestResult(Boolean isShowSplashAd) {
                    isLoadedAb = true;
                    isNeedShowSplash = !isShowSplashAd;
                    if (isNeedShowSplash) {
                        loadSplashAd();
                    }
                }

                @Override
                public void onFail(CommonServerError error) {

                }
            });
        } else {
            if (isNeedShowSplash) {
                loadSplashAd();
            }
        }
    }

    private void loadSplashAd() {
        // Destroys an earlier worker so a reload after a failure does not leave two splash workers
        // alive.
        if (mSplashAdWorker != null) {
            mSplashAdWorker.destroy();
        }
        AdWorkerParams adWorkerParams = new AdWorkerParams();
        adWorkerParams.setBannerContainer(mFlContainer);
        mSplashAdWorker = new AdWorker(EcpmAdActivity.this, new SceneAdRequest("50009"), adWorkerParams);
        mSplashAdWorker.setAdListener(new SimpleAdListener() {

            @Override
            public void onAdLoaded() {
                //开屏广告加载回调
                isSplashAdLoaded = true;
                ThreadUtils.removeFromUIThread(splashAdRunnable);
                // If the video is still playing, nothing is shown here; showSplashAd shows the ad
                // later through isSplashAdLoaded.
                if (isVideoAdFinished && mSplashAdWorker != null) {
                    lottieView.cancelAnimation();
                    findViewById(R.id.group_loading).setVisibility(View.GONE);
                    findViewById(R.id.background).setBackgroundColor(Color.parseColor("#b3000000"));
                    findViewById(R.id.group).setVisibility(View.VISIBLE);
                    mSplashAdWorker.show(EcpmAdActivity.this);
                    mCountDownTimer.start();
                }
            }

            @Override
            public void onAdFailed(String errMsg) {
                isSplashAdFail = true;
                // Before the video closes, only the flag is recorded so showSplashAd can retry the
                // load; afterwards the session ends at once.
                if (isVideoAdFinished) {
                    ThreadUtils.removeFromUIThread(splashAdRunnable);
                    adFinish();
                }
            }

            @Override
            public void onAdShowFailed(ErrorInfo errorInfo) {
                super.onAdShowFailed(errorInfo);
                adFinish();
            }

            @Override
            public void onAdClosed() {
                adFinish();
            }
        });
        mSplashAdWorker.load();
    }

    /**
     * Runs only after the video closes and only when the A/B result asked for a splash.
     */
    private void showSplashAd() {
        if (isSplashAdLoaded) {
            findViewById(R.id.background).setBackgroundColor(Color.parseColor("#b3000000"));
            findViewById(R.id.group).setVisibility(View.VISIBLE);
            mSplashAdWorker.show(EcpmAdActivity.this);
            mCountDownTimer.start();
        } else {
            // Retries a load that failed while the video was playing; onAdLoaded will then show it
            // because isVideoAdFinished is already true.
            if (isSplashAdFail) {
                loadSplashAd();
            }
            findViewById(R.id.group_loading).setVisibility(View.VISIBLE);
            lottieView.setAnimation("lottie/ecpm/loading.json");
            lottieView.setRepeatCount(LottieDrawable.INFINITE);
            lottieView.setRepeatMode(LottieDrawable.RESTART);
            lottieView.playAnimation();
            // If no splash loads within 15000 ms, splashAdRunnable calls adFinish so the eCPM is
            // still reported.
            ThreadUtils.runInUIThreadDelayed(splashAdRunnable, SPLASH_AD_WAIT_TIME);
        }
    }

    private void loadVideoAd() {
        // The listener is attached only when the worker is first built, so calling load again
        // reuses that listener.
        if (mVideoAdWorker == null) {
            AdWorkerParams adWorkerParams = new AdWorkerParams();
            adWorkerParams.setBannerContainer(mFlContainer);
            mVideoAdWorker = new AdWorker(EcpmAdActivity.this, new SceneAdRequest(adId), adWorkerParams, new SimpleAdListener() {
                @Override
                public void onAdLoaded() {
                    LogUtils.logd(TAG, "onAdLoaded");
                    if (mVideoAdWorker != null) {
                        //激励视频广告加载回调
                        mVideoAdWorker.show(EcpmAdActivity.this);
                        if (mVideoAdWorker.getAdInfo() != null) {
                            double ecpm = mVideoAdWorker.getAdInfo().getPrice();
                            LogUtils.logd(TAG, "onAdLoaded ecpm=" + ecpm);
                            if (null != ecpmAdCallback) {
                                ecpmAdCallback.onAdLoaded(adId, ecpm);
                            }
                            // In debug builds, a stored input_ecpm other than -1 replaces the real
                            // price and leaves ecpmSuccess unset.
                            if (DebugUtils.isDebug() && SpHelper.getFloat("input_ecpm", -1.0F) != -1.0F) {
                                float localEcpm = SpHelper.getFloat("input_ecpm", -1.0F);
                                LogUtils.logd(TAG, "手输ecpm=" + localEcpm);
                                ecpmCallback.setEcpm(localEcpm);
                                encryptBean.setSourceId(mVideoAdWorker.getAdInfo().getSourceId());
                                ToastUtils.showShort("使用了手输ecpm-" + localEcpm);
                            } else {
                                ecpmCallback.setEcpm(ecpm);
                                encryptBean.setSourceId(mVideoAdWorker.getAdInfo().getSourceId());
                                encryptBean.setEcpmSuccess(true);
                            }

                        }

                    }
                }

                @Override
                public void onAdClicked() {
                    if (null != ecpmAdCallback) {
                        ecpmAdCallback.onAdClicked(adId);
                    }
                    // Ad clicks are forwarded to ecpmAdCallback first, so the missing-params and
                    // empty-channel returns only skip the behavior trigger.
                    if (BaseModule.getParams() == null)
                        return;
                    String channelKey = BaseModule.getParams().getChannelKey();
                    if (channelKey.isEmpty()) {
                        return;
                    }
                    if (channelKey.equals(VideoClickKeys.CHANNEL_VIVO)) {
                        SceneAdSdk.triggerBehavior(1015, String.valueOf(1));
                    } else if (channelKey.equals(VideoClickKeys.CHANNEL_OPPO)) {
                        SceneAdSdk.triggerBehavior(1015, String.valueOf(1));
                    }
                }

                @Override
                public void onAdShowed() {
                    if (BaseModule.getParams().isShowVideoTip()) {
                        VideoTipHelper.getInstance().showTip("看完整视频即可开启红包奖励", R.mipmap.icon_huyi_video_tip_redpacket);
                    }
                }

                @Override
                public void onAdFailed(String errMsg) {
                    // Posts error code 2 at once and closes the activity 1.5 s later; adFinish is
                    // not reached on this path.
                    ThreadUtils.runInUIThreadDelayed(() -> closeAfterFailure(), LAUNCH_TIME_WITH_FAIL);
                    ecpmCallback.setCode(2);
                    ecpmCallback.setError_message(errMsg);
                    SceneAdSdk.notifyWebPageMessage("AppReturnEcpm", new GsonBuilder().disableHtmlEscaping().create().toJson(ecpmCallback));
                }

                private void closeAfterFailure() {
                    finish();
                }

                @Override
                public void onAdShowFailed() {
                    ThreadUtils.runInUIThreadDelayed(() -> closeAfterShowFailure(), LAUNCH_TIME_WITH_FAIL);
                    ecpmCallback.setCode(3);
                    ecpmCallback.setError_message("广告播放失败");
                    SceneAdSdk.notifyWebPageMessage("AppReturnEcpm", new GsonBuilder().disableHtmlEscaping().create().toJson(ecpmCallback));
                }

                private void closeAfterShowFailure() {
                    finish();
                }

                @Override
                public void onAdClosed() {
                    //激励视频广告关闭回调
                    LogUtils.logd(TAG, "onAdClosed ");
                    // Must be set before showSplashAd runs, because the splash callbacks check it
                    // to decide whether to show or finish.
                    isVideoAdFinished = true;
                    if (null != ecpmAdCallback) {
                        ecpmAdCallback.onAdClosed(adId);
                    }
                    if (isNeedShowSplash) {
                        showSplashAd();
                    } else {
                        adFinish();
                    }
                }

                @Override
                public void onVideoFinish() {
                    // Persistent counter: with 4 stored, 5 is sent with the behavior and saved.
                    int currentShowCount = SpHelper.getInt(KEY_REWARDED_AD_SHOW_COUNT, 0) + 1;
                    SceneAdSdk.triggerBehavior(REWARDED_AD_SHOW_COUNT, "" + currentShowCount);
                    SpHelper.putInt(KEY_REWARDED_AD_SHOW_COUNT, currentShowCount);
                    if (BaseModule.getParams().isShowVideoTip()) {
                        VideoTipHelper.getInstance().hideTip();
                    }
                    if (null != ecpmAdCallback) {
                        ecpmAdCallback.onVideoFinish(adId);
                    }

                }
            });
        }
        mVideoAdWorker.load();
    }

    private int REWARDED_AD_SHOW_COUNT = 5;
    private String KEY_REWARDED_AD_SHOW_COUNT = "KEY_REWARDED_AD_SHOW_COUNT";

    @Override
    public void onBackPressed() {
        //屏蔽返回键
    }

    /**
     * Runs for 5000 ms with ticks every 1500 ms; onFinish closes the session through adFinish.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(5000L, 1500) {
        @SuppressLint("DefaultLocale")
        @Override
        public void onTick(long millisUntilFinished) {
            if (tvCountdown == null || isDestroyed() || isFinishing()) {
                return;
            }
            if (mCloseCountdown > 0) {
                tvCountdown.setText(String.format("%ds", mCloseCountdown));
            } else {
                imageview.setImageResource(R.drawable.huyi_ecpm_splash_loading_2);
                tvCountdown.setVisibility(View.GONE);
                tvTitle.setText("奖励计算完成");
            }

            mCloseCountdown--;
        }

        @Override
        public void onFinish() {
            // Guards against a tick or finish arriving after the activity has already closed.
            if (isDestroyed() || isFinishing() || tvCountdown == null) {
                return;
            }
            adFinish();
        }
    };

    /**
     * Timeout for the splash load started in showSplashAd; onAdLoaded and onAdFailed remove it.
     */
    private Runnable splashAdRunnable = new Runnable() {
        @Override
        public void run() {
            adFinish();
        }
    };

    /**
     * Finalizes the eCPM and starts the server-time request, then closes the activity at once. The
     * report is posted later, from the network callback.
     */
    private void adFinish() {
        // This keeps the larger of the stored ecpm and mVideoAdWorker.getAdInfo().getPrice(). A debug input_ecpm
        // value survives only if it is larger.
        if (mVideoAdWorker != null && mVideoAdWorker.getAdInfo() != null && ecpmCallback.getEcpm() <= mVideoAdWorker.getAdInfo().getPrice()) {
            ecpmCallback.setEcpm(mVideoAdWorker.getAdInfo().getPrice());
            encryptBean.setSourceId(mVideoAdWorker.getAdInfo().getSourceId());
            encryptBean.setEcpmSuccess(true);
        }
        // Uses the application context from Utils.getApp(), because finish() runs right after this
        // request is queued.
        new EcpmRequestApi(Utils.getApp()).requestServerTime(new NetworkResultHelper() {
            @Override
            public void onSuccess(Object data) {
                signAndReport((Long) data);
            }

            private void signAndReport(Long time) {
                try {
                    encryptBean.setTimestamp(time);
                    encryptBean.setEcpm(ecpmCallback.getEcpm());
                    String key = BaseModule.getParams().getEncryptKey();
                    String iv = BaseModule.getParams().getEncryptIv();

                    // Without key or iv the method returns here and no message reaches the web
                    // page on this path.
                    if (TextUtils.isEmpty(key) || TextUtils.isEmpty(iv)) {
                        LogUtils.loge(TAG, "加密key或iv为空，请在Starbaba初始化参数传入");
                        return;
                    }
                    ecpmCallback.setSignE(EncryptUtils.getInstance().encrypt(new GsonBuilder().disableHtmlEscaping().create().toJson(encryptBean), "utf-8", key, iv));
                    ecpmCallback.setCode(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // For example, a second adFinish call with the same timestamp and eCPM gives the
                // same signature, so that report is posted with code 4.
                if (lastEncryptStr != null && lastEncryptStr.equals(ecpmCallback.getSignE())) {
                    LogUtils.loge(TAG, "重复回调");
                    ecpmCallback.setCode(4);
                }
                SceneAdSdk.notifyWebPageMessage("AppReturnEcpm", new GsonBuilder().disableHtmlEscaping().create().toJson(ecpmCallback));
                // Stored after posting, so the comparison above always sees the previous report's
                // signature.
                lastEncryptStr = ecpmCallback.getSignE();
            }

            @Override
            public void onFail(CommonServerError error) {
                ecpmCallback.setCode(1);
                ecpmCallback.setError_message("请求网络接口失败");
                SceneAdSdk.notifyWebPageMessage("AppReturnEcpm", new GsonBuilder().disableHtmlEscaping().create().toJson(ecpmCallback));
            }
        });

        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both workers may still exist here, because the splash can close the activity before the
        // video worker is released.
        if (mVideoAdWorker != null) {
            mVideoAdWorker.destroy();
        }
        if (mSplashAdWorker != null) {
            mSplashAdWorker.destroy();
        }
    }
}
