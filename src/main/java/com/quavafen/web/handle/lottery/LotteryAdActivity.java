/*
 * Runs a reward video ad for a lottery draw behind a looping loading animation, then reports the
 * outcome to the web page as JSON of lotteryCallbackBean through SceneAdSdk.notifyWebPageMessage.
 * onCreate reads the ad id and style from the intent, builds the views and starts loading the
 * video. Once loaded, the video is shown after the rest of a 1500 ms animation window, or held
 * back until the bus observer reports the app back in the foreground. Closing the video leads
 * either to a splash ad with a countdown or straight to adFinish, which fetches server time,
 * encrypts encryptBean into a signature and finishes the activity.
 */
package com.quavafen.web.handle.lottery;

import android.animation.ValueAnimator;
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
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.Utils;
import com.google.gson.GsonBuilder;
import com.quavafen.base.BaseModule;
import com.quavafen.base.utils.EncryptUtils;
import com.quavafen.base.utils.VideoTipHelper;
import com.quavafen.stepaward.base.thread.ThreadUtils;
import com.quavafen.web.handle.ecpm.model.ServerTimeModel;
import com.xmbranch.app.RouteKeys;
import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.tool.core.bus.BusUtils;
import com.obraren.tool.network.response.IResponse;
import com.obraren.tool.web.R;

public class LotteryAdActivity extends AppCompatActivity {

	private static final String TAG = RouteKeys.decrypt("");

	/**
	 * 开奖动画时长，毫秒数
	 */
	private static final int LOTTERY_LOADING_TIME = 1500;

	/**
	 * Delay in ms before the activity finishes after the video ad fails to load or to show.
	 */
	private static final int LAUNCH_TIME_WITH_FAIL = 1500;
	/**
	 * 剩余时间，单位 秒
	 */
	private int mCloseCountdown = 3;

	/**
	 * 视频广告加载开始时间
	 */
	private long videoLoadBeginningTime;

	private ViewGroup mFlContainer;

	private LottieAnimationView lotteryLottieView;

	private LottieAnimationView splashLottieView;
	private TextView tvTitle;
	private TextView tvCountdown;
	private ImageView imageview;

	/**
	 * 开屏广告最大等待时间，毫秒数
	 */
	private static final int SPLASH_AD_WAIT_TIME = 15 * 1000;

	/**
	 * 开屏界面是否需要展示
	 */
	private static boolean isNeedShowSplash;

	/**
	 * 领取奖励类型（广告id）
	 */
	private String adId;

	/**
	 * Result sent to the web page; its code is 0 for a signed result, 1 when server time fails, 2
	 * on load failure, 3 on show failure and 4 when the signature repeats the previous one.
	 */
	private LotteryCallbackBean lotteryCallbackBean = new LotteryCallbackBean();

	/**
	 * Collects the ad id, source id and server timestamp; adFinish serializes it to JSON and
	 * encrypts it into signE.
	 */
	private EncryptBean encryptBean = new EncryptBean();

	/**
	 * Signature sent in the previous success callback; an equal new signature turns the code into
	 * 4.
	 */
	private String lastEncryptStr;

	private int REWARDED_AD_SHOW_COUNT = 5;
	private String KEY_REWARDED_AD_SHOW_COUNT = RouteKeys.decrypt("");

	private AdWorker mVideoAdWorker;

	private AdWorker mSplashAdWorker;

	private boolean isSplashAdLoaded;

	private boolean isSplashAdFail;

	/**
	 * Drives toastTask: the toast keeps repeating only while this is true.
	 */
	private boolean isVideoAdShowing;

	private boolean isVideoAdFinished;

	private boolean isAppBackground = false;

	/**
	 * Remembers that backgrounding stopped the toast loop, so returning to the foreground restarts
	 * it.
	 */
	private boolean stopToastByLeaving;

	/**
	 * Set when the video loaded while the app was in the background; the observer then shows it on
	 * return to the foreground.
	 */
	private boolean waitToShowAdWhenLeave;

	private BusUtils.Callback appLifeCycleObserver;

	/**
	 * 是否是提现样式
	 */
	private boolean withdrawStyle;

	/**
	 * Reposts itself every 5 seconds while the video is showing, so the toast repeats; once
	 * isVideoAdShowing is false it removes itself instead of reposting.
	 */
	private final Runnable toastTask = new Runnable() {
		@Override
		public void run() {
			if (isVideoAdShowing) {
				Toast.makeText(LotteryAdActivity.this, RouteKeys.decrypt(""), Toast.LENGTH_SHORT).show();
				ThreadUtils.runInUIThreadDelayed(this, 5 * 1000);
			} else {
				ThreadUtils.removeFromUIThread(this);
			}
		}
	};

	private static boolean isLoadedAb;

	/**
	 * Runs for 5 s with ticks every 1.5 s while the splash ad is up; each tick shows
	 * mCloseCountdown and decrements it, and once it has reached 0 the tick swaps in the second
	 * loading image, hides the countdown and changes the title.
	 */
	private CountDownTimer mCountDownTimer = new CountDownTimer(5 * 1000, 1500) {
		@Override
		public void onTick(long millisUntilFinished) {
			// Ticks can arrive after the activity is finishing or destroyed, so the views are left
			// alone then.
			if (tvCountdown != null && !(isDestroyed() || isFinishing())) {
				if (mCloseCountdown > 0) {
					tvCountdown.setText(String.format(RouteKeys.decrypt(""), mCloseCountdown));
				} else {
					imageview.setImageResource(R.drawable.huyi_ecpm_splash_loading_2);
					tvCountdown.setVisibility(View.GONE);
					tvTitle.setText(RouteKeys.decrypt(""));
				}
				mCloseCountdown--;
			}
		}

		@Override
		public void onFinish() {
			if (!(isDestroyed() || isFinishing())) {
				if (tvCountdown != null) {
					adFinish();
				}
			}
		}
	};

	/**
	 * Timeout fallback posted by showSplashAd; it is removed when the splash ad loads, or when it
	 * fails after the video has ended.
	 */
	private Runnable splashAdRunnable = new Runnable() {
		@Override
		public void run() {
			adFinish();
		}
	};

	private void loadSplashAbTest() {
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huyi_activity_lottery_ad);

		adId = getIntent().getStringExtra(RouteKeys.decrypt(""));
		withdrawStyle = getIntent().getBooleanExtra(RouteKeys.decrypt(""), false);
		encryptBean.setAdId(adId);

		initView();

		loadVideoAd();
		loadSplashAbTest();
		setAppLifeCycleObserver();
	}

	private void initView() {
		mFlContainer = findViewById(R.id.fl_ad_container);
		tvTitle = findViewById(R.id.tv_title);
		tvCountdown = findViewById(R.id.tv_countdown);
		splashLottieView = findViewById(R.id.splash_loading_lottie_view);
		imageview = findViewById(R.id.imageview);

		lotteryLottieView = findViewById(R.id.lottery_loading_lottie_view);
		lotteryLottieView.setAnimation(RouteKeys.decrypt(""));
		lotteryLottieView.setRepeatCount(ValueAnimator.INFINITE);
		lotteryLottieView.setRepeatMode(ValueAnimator.RESTART);
		lotteryLottieView.playAnimation();

		findViewById(R.id.tv_lottery_loading).setVisibility(withdrawStyle ? View.GONE : View.VISIBLE);
		findViewById(R.id.iv_lottery_withdraw_decor).setVisibility(withdrawStyle ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onBackPressed() {
		//屏蔽返回关闭
	}

	/**
	 * The worker is created once and reused on later calls, while load runs every time; the load
	 * start time is recorded right after, and onAdLoaded uses it to keep the animation up for
	 * LOTTERY_LOADING_TIME.
	 */
	private void loadVideoAd() {
		if (mVideoAdWorker == null) {
			AdWorkerParams adWorkerParams = new AdWorkerParams();
			adWorkerParams.setBannerContainer(mFlContainer);

			mVideoAdWorker = new AdWorker(this, new SceneAdRequest(adId),
					adWorkerParams, new SimpleAdListener() {
				@Override
				public void onAdLoaded() {
					LogUtils.logd(RouteKeys.decrypt(""), RouteKeys.decrypt(""));

					// If the load took 400 ms, the show waits 1100 ms more, so the animation runs
					// its full 1500 ms; an elapsed time of zero or less leaves the delay at 0.
					long delayTime = 0;
					if (System.currentTimeMillis() - videoLoadBeginningTime > 0) {
						delayTime = LOTTERY_LOADING_TIME - (System.currentTimeMillis() - videoLoadBeginningTime);
					}

					ThreadUtils.runInUIThreadDelayed(() -> {
						if (mVideoAdWorker == null) {
							return;
						}

						//应用在后台时，等回到前台再展示
						if (isAppBackground) {
							waitToShowAdWhenLeave = true;
						} else {
							mVideoAdWorker.show(LotteryAdActivity.this);
						}

						// The source id is stored here so that it goes into the encrypted payload.
						if (mVideoAdWorker.getAdInfo() != null) {
							double price = mVideoAdWorker.getAdInfo().getPrice();
							LogUtils.logd(RouteKeys.decrypt(""), RouteKeys.decrypt("") + price);
							encryptBean.setSourceId(mVideoAdWorker.getAdInfo().getSourceId());
						}

					}, delayTime);
				}

				@Override
				public void onAdFailed(String errorMessage) {
					// Reports code 2 with the SDK error message and finishes after
					// LAUNCH_TIME_WITH_FAIL.
					ThreadUtils.runInUIThreadDelayed(() -> finish(), LAUNCH_TIME_WITH_FAIL);
					lotteryCallbackBean.setCode(2);
					lotteryCallbackBean.setError_message(errorMessage);
					SceneAdSdk.notifyWebPageMessage(RouteKeys.decrypt(""), new GsonBuilder()
							.disableHtmlEscaping().create().toJson(lotteryCallbackBean));
				}

				@Override
				public void onAdShowed() {
					// A successful show clears any pending background show and starts the toast
					// loop.
					isVideoAdShowing = true;
					waitToShowAdWhenLeave = false;
					ThreadUtils.runInUIThread(toastTask);

					if (withdrawStyle) {
						VideoTipHelper.getInstance().showTip(RouteKeys.decrypt(""), R.mipmap.icon_huyi_lottery_video_tip);
					}
				}

				@Override
				public void onVideoFinish() {
					isVideoAdShowing = false;
					if (withdrawStyle) {
						VideoTipHelper.getInstance().hideTip();
					}

				}

				@Override
				public void onAdClosed() {
					LogUtils.logd(RouteKeys.decrypt(""), RouteKeys.decrypt(""));

					isVideoAdShowing = false;

					//广告关闭展示插屏广告
					isVideoAdFinished = true;
					// isNeedShowSplash chooses between a splash ad after the video and finishing
					// at once.
					if (isNeedShowSplash) {
						showSplashAd();
					} else {
						adFinish();
					}
				}

				@Override
				public void onAdClicked() {

				}

				@Override
				public void onAdShowFailed() {
					isVideoAdShowing = false;
					waitToShowAdWhenLeave = false;

					ThreadUtils.runInUIThreadDelayed(() -> finish(), LAUNCH_TIME_WITH_FAIL);

					lotteryCallbackBean.setCode(3);
					lotteryCallbackBean.setError_message(RouteKeys.decrypt(""));
					SceneAdSdk.notifyWebPageMessage(RouteKeys.decrypt(""), new GsonBuilder()
							.disableHtmlEscaping().create().toJson(lotteryCallbackBean));
				}

			});
		}

		mVideoAdWorker.load();
		videoLoadBeginningTime = System.currentTimeMillis();
	}

	/**
	 * Destroys any earlier splash worker before creating a new one, so only one stays live; what
	 * the listener does depends on whether the video has already ended.
	 */
	private void loadSplashAd() {
		if (mSplashAdWorker != null) {
			mSplashAdWorker.destroy();
		}

		AdWorkerParams adWorkerParams = new AdWorkerParams();
		adWorkerParams.setBannerContainer(mFlContainer);

		mSplashAdWorker = new AdWorker(this, new SceneAdRequest(RouteKeys.decrypt("")),
				adWorkerParams);

		mSplashAdWorker.setAdListener(new SimpleAdListener() {
			@Override
			public void onAdLoaded() {
				// The flag lets showSplashAd show the ad at once; if the video already ended,
				// showSplashAd is waiting on the loading animation, so that is hidden and the ad
				// is shown with the countdown.
				isSplashAdLoaded = true;
				ThreadUtils.removeFromUIThread(splashAdRunnable);
				if (isVideoAdFinished) {
					//视频广告已经播放结束，直接展示开屏广告
					if (mSplashAdWorker != null) {
						splashLottieView.cancelAnimation();
						findViewById(R.id.group_splash_loading).setVisibility(View.GONE);
						findViewById(R.id.background).setBackgroundColor(Color.parseColor(RouteKeys.decrypt("")));
						findViewById(R.id.group).setVisibility(View.VISIBLE);
                        mSplashAdWorker.show(LotteryAdActivity.this);
                        mCountDownTimer.start();
					}
				}
			}

			@Override
			public void onAdFailed(String errorMessage) {
				// The failure flag makes showSplashAd reload; if the video has already ended, the
				// timeout is cancelled and the flow ends now.
				isSplashAdFail = true;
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
	 * Hides the loading text and resizes the lottery animation to 192 dp high with 30 dp of side
	 * padding.
	 */
	private void modifyLotteryLoadingView() {
		if (lotteryLottieView != null) {
			findViewById(R.id.tv_lottery_loading).setVisibility(View.GONE);
			ViewGroup.LayoutParams lottieLayoutParams = lotteryLottieView.getLayoutParams();
			lottieLayoutParams.height = getResources().getDimensionPixelSize(R.dimen.base_dp_192);
			lotteryLottieView.setPadding(getResources().getDimensionPixelSize(R.dimen.base_dp_30), 0, getResources()
					.getDimensionPixelSize(R.dimen.base_dp_30), 0);
			lotteryLottieView.setLayoutParams(lottieLayoutParams);
		}
	}

	private void setAppLifeCycleObserver() {
		// A bus value of 12 is handled as the app going to the background and 11 as it returning,
		// which pauses and resumes the toast loop and shows a deferred video.
		appLifeCycleObserver = busBean -> {
			if (busBean.equals(12)) {
				isAppBackground = true;
				if (isVideoAdShowing) {
					stopToastByLeaving = true;
					ThreadUtils.removeFromUIThread(toastTask);
				}
			} else if (busBean.equals(11)) {
				isAppBackground = false;
				if (stopToastByLeaving) {
					stopToastByLeaving = false;
					ThreadUtils.runInUIThread(toastTask);
				}
				if (waitToShowAdWhenLeave && mVideoAdWorker != null) {
					mVideoAdWorker.show(LotteryAdActivity.this);
				}
			}
		};
		// Registered here and unregistered in onDestroy.
		BusUtils.register(null, appLifeCycleObserver);
	}


	/**
	 * Stops the toast, records the source id and starts the asynchronous server time fetch;
	 * finish() runs right after the fetch starts, so the page message is sent once the callback
	 * arrives, after the activity has begun closing.
	 */
	private void adFinish() {
		ThreadUtils.removeFromUIThread(toastTask);
		isVideoAdShowing = false;
		if (mVideoAdWorker != null && mVideoAdWorker.getAdInfo() != null) {
			encryptBean.setSourceId(mVideoAdWorker.getAdInfo().getSourceId());
		}

		//获取服务器时间 并回调
		ServerTimeModel model = new ServerTimeModel(Utils.getApp());
		model.fetch(new IResponse<Long>() {
			@Override
			public void onSuccess(Long time) {
				try {
					encryptBean.setTimestamp(time);

					String key = BaseModule.getParams().getEncryptKey();
					String iv = BaseModule.getParams().getEncryptIv();

					// With no key or iv, this returns before notifying, so the page gets no
					// message from this callback.
					if (TextUtils.isEmpty(key) || TextUtils.isEmpty(iv)) {
						LogUtils.loge(RouteKeys.decrypt(""), RouteKeys.decrypt(""));
						return;
					}
					// Encrypts the JSON of encryptBean with the configured key and iv; the result
					// becomes signE with code 0.
					String encryptResult = EncryptUtils.getInstance().encrypt(new GsonBuilder()
							.disableHtmlEscaping().create().toJson(encryptBean), RouteKeys.decrypt(""), key, iv);
					lotteryCallbackBean.setSignE(encryptResult);
					lotteryCallbackBean.setCode(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				//与上次的加密结果相同时标记为重复
				if (lastEncryptStr != null && lastEncryptStr.equals(lotteryCallbackBean.getSignE())) {
					// If encryption threw, signE still holds the previous call's value, so it
					// matches here and is reported as code 4.
					LogUtils.loge(RouteKeys.decrypt(""), RouteKeys.decrypt(""));
					lotteryCallbackBean.setCode(4);
				}
				//通知前端结果
				SceneAdSdk.notifyWebPageMessage(RouteKeys.decrypt(""), new GsonBuilder()
						.disableHtmlEscaping().create().toJson(lotteryCallbackBean));
				lastEncryptStr = lotteryCallbackBean.getSignE();
			}

			@Override
			public void onFailure(String code, String msg) {
				// A server time failure reports code 1 with no signature step.
				lotteryCallbackBean.setCode(1);
				lotteryCallbackBean.setError_message(RouteKeys.decrypt(""));
				SceneAdSdk.notifyWebPageMessage(RouteKeys.decrypt(""), new GsonBuilder()
						.disableHtmlEscaping().create().toJson(lotteryCallbackBean));
			}
		});

		finish();
	}

	/**
	 * A loaded ad is shown now with the countdown; otherwise a failed ad is reloaded, the splash
	 * loading animation plays, and adFinish runs after 15 s unless the ad loads or fails first.
	 */
	private void showSplashAd() {
		if (isSplashAdLoaded) {
			findViewById(R.id.background).setBackgroundColor(Color.parseColor(RouteKeys.decrypt("")));
			findViewById(R.id.group).setVisibility(View.VISIBLE);
			mSplashAdWorker.show(this);
            mCountDownTimer.start();
		} else {
			//广告加载失败，但是开屏的showsplash还认为是true时，调用加载广告方法
			if (isSplashAdFail) {
				loadSplashAd();
			}
			View groupSplashLoading = findViewById(R.id.group_splash_loading);
			groupSplashLoading.setVisibility(View.VISIBLE);

			splashLottieView.setAnimation(RouteKeys.decrypt(""));
			splashLottieView.setRepeatCount(ValueAnimator.INFINITE);
			splashLottieView.setRepeatMode(ValueAnimator.RESTART);
			splashLottieView.playAnimation();

			//超时后结束
			ThreadUtils.runInUIThreadDelayed(splashAdRunnable, SPLASH_AD_WAIT_TIME);
		}
	}

	/**
	 * Puts the two extras that onCreate reads back.
	 */
	public static void startActivity(Context context, String lotteryType, boolean isWithdrawStyle) {
		Intent intent = new Intent(context, LotteryAdActivity.class);
		intent.putExtra(RouteKeys.decrypt(""), lotteryType);
		intent.putExtra(RouteKeys.decrypt(""), isWithdrawStyle);
		context.startActivity(intent);
	}

	/**
	 * Unregisters the bus observer and destroys both ad workers.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		BusUtils.unregister(appLifeCycleObserver);
		if (mVideoAdWorker != null) {
			mVideoAdWorker.destroy();
		}
		if (mSplashAdWorker != null) {
			mSplashAdWorker.destroy();
		}
	}
}
