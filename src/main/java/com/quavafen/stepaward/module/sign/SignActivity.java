/*
 * Daily sign-in screen. On every resume it asks SignPresenter for sign data and redraws a
 * seven-day strip, the header tip and the reminder button from the reply. Taps on the reminder
 * button go to the presenter, and the confirmed state comes back through updateSignRemindStatus.
 * Reward results launch the ad SDK with parameters built by SignRewardHelper. Four AdWorkers load
 * banner ads into their own containers and reveal them when the ads load. Presenter callbacks and
 * ad callbacks check isDestroy and move UI work onto the main thread.
 */
package com.quavafen.stepaward.module.sign;

import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.business.activity.BaseSimpleActivity;
import com.quavafen.stepaward.business.net.bean.sign.SignDialogRewardResData;
import com.quavafen.stepaward.business.net.bean.sign.SignResponseData;
import com.quavafen.stepaward.business.sensorsAnalytics.SensorsAnalyticsUtil;
import com.quavafen.stepaward.business.utils.RewardDialogUtils;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.adcore.utils.graphics.PxUtils;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;


@Route(path = "/main/SignPage")
public class SignActivity extends BaseSimpleActivity<SignPresenter> implements SignView {

    private static final String TAG = "SignActivity";

    @BindView(R.id.ll_sign_7day_layout)
    LinearLayout mLlSign7dayLayout;
    @BindView(R.id.ll_activity_award)
    LinearLayout mLlActivityAward;
    @BindView(R.id.tv_sign_day_count_tip)
    TextView mTvSignDayCountTip;
    @BindView(R.id.tv_sign_7day_tip)
    TextView mTvSign7DayTip;
    @BindView(R.id.iv_notice)
    ImageView mIvNotice;
    /**
     * Container for the hot-activity banner; it is shown only once that ad has loaded.
     */
    @BindView(R.id.fl_hot_acivity_layout)
    FrameLayout mFlHotActivityAdLayout;
    @BindView(R.id.fl_flow_acivity_layout1)
    FrameLayout mFlFlowActivityAdLayout1;
    @BindView(R.id.fl_flow_acivity_layout2)
    FrameLayout mFlFlowActivityAdLayout2;
    @BindView(R.id.fl_flow_acivity_layout3)
    FrameLayout mFlFlowActivityAdLayout3;


    /**
     * 热门活动推荐广告
     */
    private AdWorker mAdWorker;

    /**
     * 精品活动推荐广告
     */
    private AdWorker mFlowAdWorker1;
    /**
     * The three flow workers use the same request id and differ only in the container each one
     * fills.
     */
    private AdWorker mFlowAdWorker2;
    private AdWorker mFlowAdWorker3;

    @BindView(R.id.tv_hot_acivity_recommend)
    TextView mTvHotActivityRecommend;
    /**
     * Injected by ARouter from the route extras and passed unchanged to loadSignData on each
     * resume.
     */
    @Autowired
    String entry;

    /**
     * Mirrors the reminder button's current state; updateSignNoticeBtn keeps it in sync, and a tap
     * sends it to the presenter.
     */
    private boolean isOpenNotice;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_sign;
    }

    @Override
    protected boolean isNeedTranslucentBar() {
        return false;
    }

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @Override
    protected SignPresenter getPresenter() {
        return new SignPresenter(this,this);
    }

    @Override
    protected void initView() {
        mTvTitle.setText("每日签到");
        // Draws a placeholder strip with no days signed before the real data arrives; onResume
        // later triggers a redraw with the real count.
        showSignLayout(0, true);
        initAdWorker();
        initAdFlowWorker1();
        initAdFlowWorker2();
        initAdFlowWorker3();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the strip and tip refresh after the user returns from the
        // reward flow.
        mPresenter.loadSignData(entry);
    }

    @SensorsDataInstrumented
    @OnClick({R.id.img_back, R.id.iv_notice})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.img_back) {
            finish();
        } else if (id == R.id.iv_notice) {
            mPresenter.updateRemindSetting(isOpenNotice);
            SensorsAnalyticsUtil.trackAPPClicked("每日签到", "签到提醒");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void showEmpty() {

    }


    @Override
    public void showError() {

    }

    @Override
    public void showSignData(SignResponseData signResponseData) {
        // Skips null data and late replies after the page is destroyed; the UI work is then posted
        // to the main thread because the callback may run on another thread.
        if (signResponseData == null || isDestroy) {
            return;
        }
        runOnUiThread(() -> {
            // The day-seven promise text depends on whether the coupon has already been received.
            mTvSign7DayTip.setText(signResponseData.isReceiveCoupon() ? "连续签到7天得大礼" : "连续签到7天得5元");
            showSignLayout(signResponseData.getSignCount(), signResponseData.isReceiveCoupon());
            showTitleContent(signResponseData);
            updateSignNoticeBtn(signResponseData.isSignReminderStatus());
        });
    }

    /**
     * 展示顶部文案提醒
     */
    private void showTitleContent(SignResponseData signResponseData) {
        int signCount = signResponseData.getSignCount();
        String tip;
        // A count of exactly 7 gets its own text, chosen by the coupon state; any other count is
        // formatted in, so 3 gives the sentence with a red 3 in it, rendered through
        // Html.fromHtml.
        if (signCount == 7) {
            if (signResponseData.isReceiveCoupon()) {
                tip = "再连续签到7天<font color='#FF463A'>再领大礼</font>";
            } else {
                tip = "<font color='#FF463A'>5元</font>红包已成功激活 >";
            }
        } else {
            tip = String.format("已经连续签到<font color='#FF463A'>%d</font>天", signCount);
        }
        mTvSignDayCountTip.setText(Html.fromHtml(tip));
    }


    @Override
    public void finishLoadMore() {

    }

    @Override
    public void finishRefresh() {

    }

    @Override
    public void updateSignRemindStatus(boolean isSuccess) {
        if (isDestroy) {
            return;
        }
        // isSuccess is used directly as the new on/off state of the button and is also stored in
        // isOpenNotice.
        runOnUiThread(() -> updateSignNoticeBtn(isSuccess));
    }

    @Override
    public void loadRewardDialog(SignDialogRewardResData resData) {
        if (isDestroy) {
            return;
        }
        runOnUiThread(() -> {
            // Clears the shared showing flag before handing off to the SDK's reward page.
            RewardDialogUtils.rewardDialogShowing = false;
            // 打开签到奖励弹窗
            SceneAdSdk.launch(SignActivity.this.getApplicationContext(),SignRewardHelper.buildLaunchParams(resData,getString(R.string.app_name)));
        });
    }

    @Override
    public void loadRewardDialogFail() {
        runOnUiThread(() -> {
            // On failure the shared reward-dialog state is reset so that a later reward can show.
            RewardDialogUtils.resetRewardDialog();
        });
    }

    /**
     *         功能描述: 更新开启通知按钮状态
     */
    private void updateSignNoticeBtn(boolean isOpenNotice) {
        mIvNotice.setBackgroundResource(isOpenNotice ? R.mipmap.sign_notice_open_btn : R.mipmap.sign_notice_close_btn);
        // The stored state is what the next tap on the button sends to updateRemindSetting.
        this.isOpenNotice = isOpenNotice;
    }

    /**
     * 功能：展示七日布局
     */
    private void showSignLayout(int signCount, boolean receiveCoupon) {
        // The child count is read now, but the rebuild is posted to the layout's queue and runs
        // after the current UI work is done.
        int count = mLlSign7dayLayout.getChildCount();
        mLlSign7dayLayout.post(() -> {
            int color;
            if (0 <= count) {
                // Clears the earlier cells first; without this, each resume would append another
                // seven.
                mLlSign7dayLayout.removeAllViews();
            }
            // Builds seven cells: days 1 to 6 are either signed or unsigned, and day 7 is the gift
            // cell.
            for (int index = 1; index <= 7; index++) {
                View signItem = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_sign_item, null);
                mLlSign7dayLayout.addView(signItem);

                TextView tv_sign_day = signItem.findViewById(R.id.tv_sign_day);
                TextView tv_sign_unit = signItem.findViewById(R.id.tv_sign_unit);
                ImageView iv_sign_icon = signItem.findViewById(R.id.iv_sign_icon);
                ImageView iv_sign_gift = signItem.findViewById(R.id.iv_sign_gift);
                RelativeLayout rl_sing_layout_bg = signItem.findViewById(R.id.rl_sing_layout_bg);

                tv_sign_day.setVisibility(View.GONE);
                tv_sign_unit.setVisibility(View.GONE);
                iv_sign_icon.setVisibility(View.GONE);
                iv_sign_gift.setVisibility(View.GONE);

                if (index <= 6) {
                    tv_sign_day.setVisibility(View.VISIBLE);
                    tv_sign_unit.setVisibility(View.VISIBLE);
                    iv_sign_icon.setVisibility(View.VISIBLE);
                    tv_sign_day.setText(String.valueOf(index));
                    // With signCount 3, days 1 to 3 get the orange tick and finished background,
                    // and days 4 to 6 get grey text and the coin icon.
                    if (index <= signCount) {
                        color = Color.parseColor("#E7925A");
                        tv_sign_day.setTextColor(color);
                        tv_sign_unit.setTextColor(color);
                        iv_sign_icon.setBackgroundResource(R.mipmap.sign_finish_sign_tick);
                        rl_sing_layout_bg.setBackgroundResource(R.drawable.bg_sign_finish_sign_item_bg);
                    } else {
                        color = Color.parseColor("#B1B1B2");
                        tv_sign_day.setTextColor(color);
                        tv_sign_unit.setTextColor(color);
                        iv_sign_icon.setBackgroundResource(R.mipmap.sign_sign_coin);
                        rl_sing_layout_bg.setBackgroundResource(R.drawable.bg_sign_without_sign_item_bg);
                    }
                } else if (index == 7) {
                    tv_sign_day.setVisibility(View.VISIBLE);
                    tv_sign_unit.setVisibility(View.VISIBLE);
                    iv_sign_icon.setVisibility(View.VISIBLE);
                    tv_sign_day.setText(String.valueOf(index));
                    // Day seven stays grey until the count reaches 7; its icon depends on
                    // receiveCoupon, and only the red-packet icons get a click handler.
                    if (signCount < 7) {
                        color = Color.parseColor("#B1B1B2");
                        tv_sign_day.setTextColor(color);
                        tv_sign_unit.setTextColor(color);
                        rl_sing_layout_bg.setBackgroundResource(R.drawable.bg_sign_without_sign_item_bg);
                        if (receiveCoupon) {
                            iv_sign_icon.setBackgroundResource(R.mipmap.sign_sign_gift);
                        } else {
                            iv_sign_icon.setBackgroundResource(R.mipmap.sign_gift_7day_redpack_no_open);
                            //红包未开启，增加触发事件
                            setGiftClickListener(iv_sign_icon);
                        }
                    } else {
                        color = Color.parseColor("#E7925A");
                        tv_sign_day.setTextColor(color);
                        tv_sign_unit.setTextColor(color);
                        rl_sing_layout_bg.setBackgroundResource(R.drawable.bg_sign_finish_sign_item_bg);
                        if (receiveCoupon) {
                            iv_sign_icon.setBackgroundResource(R.mipmap.sign_gift_7day_gift);
                        } else {
                            iv_sign_icon.setBackgroundResource(R.mipmap.sign_gift_7day_redpack);
                            //红包未开启，增加触发事件
                            setGiftClickListener(iv_sign_icon);
                        }
                    }
                }

                // The cast holds because addView gave the cell, which was inflated with a null
                // root, LinearLayout default params.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) signItem.getLayoutParams();

                // Every cell except the first gets a 5dp left gap.
                if (index != 1) {
                    layoutParams.setMargins(PxUtils.dip2px(5), 0, 0, 0);
                }
                layoutParams.width = PxUtils.dip2px(43);
                layoutParams.height = PxUtils.dip2px(62);
                // Weight 1 spreads any spare width evenly across the seven cells on top of the
                // 43dp base width.
                layoutParams.weight = 1;
                signItem.setLayoutParams(layoutParams);
            }
        });

    }

    /**
     *         功能描述: 点击红包跳转到主页 tabId 为 3 的页面
     */
    private void setGiftClickListener(ImageView imgView) {
        imgView.setOnClickListener(v -> {
            // Opens the main page on tab id 3 and tracks the tap.
            ARouter.getInstance().build("/main/MainPage").withInt("tabId", 3).navigation();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * 功能：初始化热门活动推荐广告
     */
    private void initAdWorker() {
        // Each ad setup follows the same pattern: set the container, create the worker with a
        // listener that shows the ad and reveals its views, then call load().
        AdWorkerParams adWorkerParams = new AdWorkerParams();
        adWorkerParams.setBannerContainer(mFlHotActivityAdLayout); // 设置视图容器
        mAdWorker = new AdWorker(this, new SceneAdRequest("136"), adWorkerParams, new SimpleAdListener() {

            @Override
            public void onAdLoaded() {
                // isDestroy is checked here and again in showBannerAd, because the activity can be
                // destroyed between posting and running on the main thread.
                if (isDestroy) {
                    return;
                }
                runOnUiThread(this::showBannerAd);
            }

            private void showBannerAd() {
                if (isDestroy) {
                    return;
                }
                // Shows the ad in its container and then reveals the recommendation title along
                // with the container.
                mAdWorker.show(SignActivity.this.mActivity); // 展示广告
                mTvHotActivityRecommend.setVisibility(View.VISIBLE);
                mFlHotActivityAdLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailed(String s) {
                //广告加载失败
                LogUtils.loge(TAG, "onAdFailed " + s);
            }

            @Override
            public void onAdShowed() {
                LogUtils.loge(TAG, "onAdShowed ");
            }
        });
        mAdWorker.load();
    }

    /**
     *         功能：初始化精品活动推荐广告
     */
    private void initAdFlowWorker1() {
        AdWorkerParams adWorkerParams = new AdWorkerParams();
        adWorkerParams.setBannerContainer(mFlFlowActivityAdLayout1); // 设置视图容器
        // When any of the three flow ads loads, it reveals its own container and the shared
        // mLlActivityAward section, so one loaded ad is enough to show the section.
        mFlowAdWorker1 = new AdWorker(this, new SceneAdRequest("150"), adWorkerParams, new SimpleAdListener() {

            @Override
            public void onAdLoaded() {
                if (isDestroy) {
                    return;
                }
                runOnUiThread(this::showBannerAd);
            }

            private void showBannerAd() {
                if (isDestroy) {
                    return;
                }
                mFlowAdWorker1.show(SignActivity.this.mActivity); // 展示广告
                mFlFlowActivityAdLayout1.setVisibility(View.VISIBLE); // 展示视图
                mLlActivityAward.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAdFailed(String s) {
                super.onAdFailed(s);
                LogUtils.loge(TAG, "onAdFailed " + s);
            }
        });
        mFlowAdWorker1.load();
    }

    /**
     *         功能：初始化精品活动推荐广告
     */
    private void initAdFlowWorker2() {
        AdWorkerParams adWorkerParams = new AdWorkerParams();
        adWorkerParams.setBannerContainer(mFlFlowActivityAdLayout2); // 设置视图容器
        mFlowAdWorker2 = new AdWorker(this, new SceneAdRequest("150"), adWorkerParams, new SimpleAdListener() {

            @Override
            public void onAdLoaded() {
                if (isDestroy) {
                    return;
                }
                runOnUiThread(this::showBannerAd);
            }

            private void showBannerAd() {
                if (isDestroy) {
                    return;
                }
                mFlowAdWorker2.show(SignActivity.this.mActivity); // 展示广告
                mFlFlowActivityAdLayout2.setVisibility(View.VISIBLE); // 展示视图
                mLlActivityAward.setVisibility(View.VISIBLE);

            }

        });
        mFlowAdWorker2.load();
    }

    /**
     * 功能：初始化精品活动推荐广告
     */
    private void initAdFlowWorker3() {
        AdWorkerParams adWorkerParams = new AdWorkerParams();
        adWorkerParams.setBannerContainer(mFlFlowActivityAdLayout3); // 设置视图容器
        mFlowAdWorker3 = new AdWorker(this, new SceneAdRequest("150"), adWorkerParams, new SimpleAdListener() {

            @Override
            public void onAdLoaded() {
                if (isDestroy) {
                    return;
                }
                runOnUiThread(this::showBannerAd);
            }

            private void showBannerAd() {
                if (isDestroy) {
                    return;
                }
                mFlowAdWorker3.show(SignActivity.this.mActivity); // 展示广告
                mFlFlowActivityAdLayout3.setVisibility(View.VISIBLE); // 展示视图
                mLlActivityAward.setVisibility(View.VISIBLE);

            }

        });
        mFlowAdWorker3.load();
    }


    @Override
    public void onDestroy() {
        // Each worker is destroyed and nulled only if it exists, so a repeat call does nothing
        // more.
        super.onDestroy();

        if (mAdWorker != null) {
            mAdWorker.destroy();
            mAdWorker = null;
        }

        if (mFlowAdWorker1 != null) {
            mFlowAdWorker1.destroy();
            mFlowAdWorker1 = null;
        }
        if (mFlowAdWorker2 != null) {
            mFlowAdWorker2.destroy();
            mFlowAdWorker2 = null;
        }
        if (mFlowAdWorker3 != null) {
            mFlowAdWorker3.destroy();
            mFlowAdWorker3 = null;
        }
    }

}
