/*
 * A dialog-styled activity that announces a coin reward for turning on the live wallpaper. The
 * reward amount is shown from the launching intent, and a light image spins behind it. A native ad
 * is loaded into a frame in the layout and shown once it has loaded. Showing the screen is
 * reported to analytics, and the confirm button closes it.
 */
package com.quavafen.stepaward.module.wallpaper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.business.activity.BaseActivity;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

import java.util.Locale;

import unnamed.StatisticsUtils;

/**
 * Description: 动态壁纸开启活动，获取现金豆弹窗
 */
public class DynWallpaperSettingAwardDialog extends BaseActivity {
    @BindView(R.id.iv_coin_award_dialog_light)
    ImageView mIvLight;
    @BindView(R.id.tv_coin_award)
    TextView mTvAwardCoin;
    @BindView(R.id.fl_coin_award_ad_layout)
    FrameLayout mFlAdLayout;
    /**
     * Created once by initFlowAdWorker and used again by its own load callback to show the ad.
     */
    private AdWorker mFlowAdWorker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFlowAdWorker();
        // Reports the reward-shown state once per creation of this activity.
        StatisticsUtils.trackRewardState("reward_state","奖励弹窗展示");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_dyn_wallpaper_setting_award_dialog;
    }

    @Override
    protected void initView() {
        //现金豆
        int coin = getIntent().getIntExtra("awardCoin", 3000);
        mTvAwardCoin.setText(String.format(Locale.CHINA, "%d现金豆", coin));

        showLightAnim();
    }

    @OnClick(R.id.tv_coin_award_confirm)
    public void onConfirmClick(View v) {
        finish();
    }

    /**
     * Starts this activity with the coin amount under the same "awardCoin" key that initView
     * reads.
     */
    public static void showDynWallpaperSettingAwardDialog(Context context, int coin) {
        Intent intent = new Intent(context, DynWallpaperSettingAwardDialog.class);
        intent.putExtra("awardCoin", coin);
        context.startActivity(intent);
    }

    /**
     * 显示光圈转动动画
     */
    private void showLightAnim() {
        // Spins a full 360 degrees around the view's centre (0.5, 0.5 of its own size), one turn
        // every 3 seconds, restarting forever.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(3000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        mIvLight.startAnimation(rotateAnimation);
    }


    private void initFlowAdWorker() {
        // The null check keeps a second call from creating and loading another worker.
        if (mFlowAdWorker != null) {
            return;
        }

        AdWorkerParams params = new AdWorkerParams();
        // The ad is rendered into mFlAdLayout, so that frame needs to exist before the worker
        // shows the ad.
        params.setBannerContainer(mFlAdLayout);
        mFlowAdWorker = new AdWorker(this, new SceneAdRequest("653"), params,
                new SimpleAdListener() {
            @Override
            public void onAdLoaded() {
                // Showing happens only after the load callback, and only when the worker field is
                // set.
                if (mFlowAdWorker != null)
                    mFlowAdWorker.show(mActivity);
            }

            @Override
            public void onAdClicked() {

            }

        });

        //加载信息流广告
        mFlowAdWorker.load();
    }

}
