/*
 * Sign-in dialog screen built on a presenter. initView starts ad loading and asks the presenter
 * for sign-in info and records. The sign-in data arrives in signInData, which sets button
 * visibility, the remaining-count text and, while the next sign-in is still ahead, a once-a-second
 * countdown. onViewClicked handles the buttons: it closes the screen, opens the advanced
 * red-packet dialog, or requests a normal sign-in and routes to the result dialog. showCloseForce
 * keeps the close icon visible once any failure path has set it. The initial display and the
 * close, advanced and normal sign-in clicks are each reported through selfClickStatistics, tagged
 * with the enter value injected from the intent.
 */
package com.quavafen.stepaward.module.dialog.sign;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.base.utils.ToastUtils;
import com.quavafen.stepaward.business.activity.BaseSimpleActivity;
import com.quavafen.stepaward.business.event.ShortcutEvent;
import com.quavafen.stepaward.business.utils.AppConfig;
import com.obraren.sceneadsdk.adcore.ad.listener.FlowAdListener;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.FlowAdWorker;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.base.net.ResponseCallback;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimeZone;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AdManager;
import unnamed.ShortcutUtils;

/**
 * Registered with ARouter under this path so it can be opened with build(path).navigation(); the
 * generated injector fills enter from the intent's "enter" extra.
 */
@Route(path = "/main/Dialog/SignInDialog")
public class SignInDialogActivity extends BaseSimpleActivity<SignInPresenter>
        implements SignInContractView {

    @BindView(R.id.tv_today_remain)
    TextView tvTodayRemain;
    @BindView(R.id.sign_view)
    SignView signView;
    @BindView(R.id.iv_dialog_close_btn)
    ImageView ivDialogClose;
    @BindView(R.id.tv_advance_sign_btn)
    LinearLayout mTvAdvanceSignBtn;
    @BindView(R.id.rl_sign_award_double_btn)
    RelativeLayout mRlDoubleBtn;
    @BindView(R.id.tv_normal_sign)
    TextView mTvNormalSignBtn;
    @BindView(R.id.tv_advance_sign_tip)
    TextView mTvAdvanceSignTip;
    @BindView(R.id.fl_sign_award_ad_layout)
    FrameLayout mFlAdLayout;
    @BindView(R.id.tv_more_btn)
    TextView tvMoreBtn;

    /**
     * Entry-source value passed on to SignView, the result dialog route and every statistics
     * event; it is null when the launcher supplies no "enter" extra.
     */
    @Autowired
    String enter;

    /**
     * Non-null only while a countdown runs: the tick that reaches the target cancels it and sets
     * it back to null, and onDestroy cancels it too.
     */
    private Timer mTimer;
    /**
     * Both formats are switched to UTC below so a Date holding a plain span of milliseconds
     * formats as that span with no local offset, e.g. 65000 ms gives "01:05" with mm:ss.
     */
    DateFormat hourDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.CHINESE);
    DateFormat dateFormat = new SimpleDateFormat("mm:ss",Locale.CHINESE);
    {
        hourDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    /**
     * Reused by every countdown tick to hold the remaining time.
     */
    Date date = new Date();
    /**
     * Milliseconds counted so far in the countdown; starts at 1000 because the first tick fires
     * after a one-second delay.
     */
    long current = 1000;

    /**
     * Set on each failure path and when the advanced dialog returns without result 1; once true,
     * setCloseIcon shows the icon whatever result it gets.
     */
    private boolean showCloseForce;
    /**
     * Last value given to signInData, possibly null; selfClickStatistics reads it to add day
     * totals.
     */
    private SignInBean signInBean;

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    @Override
    public void finishLoadMore() {

    }

    @Override
    public void finishRefresh() {

    }

    @Override
    protected boolean isPendingTransition() {
        return true;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_sign_in;
    }

    @Override
    protected boolean isUseEventBus() {
        return true;
    }

    @Override
    protected SignInPresenter getPresenter() {
        return new SignInPresenter(this, this);
    }

    @Override
    protected void initView() {
        // The ad request is made only when ads are enabled, while the banner worker from
        // initFlowAdWorker is created either way.
        if (AppConfig.isAdEnabled()) {
            AdManager.getInstance().loadAd(this, new SceneAdRequest("651"));
        }
        mPresenter.loadSignInInfo();
        mPresenter.loadSignInRecord();

        initFlowAdWorker();
    }
    @Subscribe
    public void onRedPacketEvent(RedPacketEvent event) {
        // Guards against a missing presenter before reloading the sign-in info.
        if(mPresenter != null) {
            mPresenter.loadSignInInfo();
        }
    }



    private void showBtnTipAnim() {
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_sign_btn_tip_scale);
        if (anim != null) {
            anim.setInterpolator(new LinearInterpolator());
            mTvAdvanceSignBtn.startAnimation(anim);
            mTvNormalSignBtn.startAnimation(anim);
        }
    }

    private FlowAdWorker mCloseDialogAdWorker;
    private boolean isCloseAdHasOnLoad;

    private void initCloseDialogAdWorker() {
        if (mCloseDialogAdWorker != null) {
            return;
        }
        mCloseDialogAdWorker = new FlowAdWorker(this, new SceneAdRequest("14"), null, new FlowAdListener() {
            @Override
            public void onAdLoaded() {
                isCloseAdHasOnLoad = true;
            }

            @Override
            public void onAdClosed() {
                finish();
            }
        });
        mCloseDialogAdWorker.load();
    }

    private FlowAdWorker mFlowAdWorker;

    private void initFlowAdWorker() {
        // Guard keeps repeated calls from creating and loading a second banner worker.
        if (mFlowAdWorker != null) {
            return;
        }
        AdWorkerParams params = new AdWorkerParams();
        // The banner goes into mFlAdLayout and is shown as soon as the load reports success.
        params.setBannerContainer(mFlAdLayout);
        mFlowAdWorker = new FlowAdWorker(this, new SceneAdRequest("653"), params, new FlowAdListener() {
            @Override
            public void onAdLoaded() {
                if (mFlowAdWorker != null) {
                    mFlowAdWorker.show(mActivity);
                }
            }

            @Override
            public void onAdClicked() {
            }
        });
        mFlowAdWorker.load();
    }

    /**
     * ButterKnife routes clicks on these four bound ids here.
     */
    @OnClick({R.id.iv_dialog_close_btn, R.id.tv_advance_sign_btn, R.id.tv_normal_sign, R.id.tv_more_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_dialog_close_btn:
                // finish only requests closing, so the statistics call below still runs.
                finish();
                selfClickStatistics("关闭按钮点击");
                break;
            case R.id.tv_more_btn:
                finish();
                break;
            case R.id.tv_advance_sign_btn:
                // Hides the whole content view while the advanced dialog is up; only a result
                // other than 1 brings it back, together with a forced close icon.
                findViewById(android.R.id.content).setVisibility(View.GONE);
                AdvanceRedPacketDialog dialog = new AdvanceRedPacketDialog(this);
                dialog.show(5, "651", AppConfig.isAdEnabled(), result -> {
                    if (result == 1) {
                        finish();
                    } else {
                        findViewById(android.R.id.content).setVisibility(View.VISIBLE);
                        showCloseForce = true;
                        setCloseIcon(true);
                    }
                });
                selfClickStatistics("高级签到点击");
                break;
            case R.id.tv_normal_sign:
                // A separate presenter built from the application context sends the request; on
                // success the result dialog opens and this screen finishes, on failure a toast
                // shows and the close icon is forced on.
                new SignInPresenter(getApplicationContext()).requestSignIn(2,new ResponseCallback(){

                    @Override
                    public void onSuccess(Object data) {
                        showSignInResult((SignInResultBean) data);
                    }


                    void showSignInResult(SignInResultBean data) {
                        Postcard postcard = ARouter.getInstance().build("/main/Dialog/SignInResultDialog")
                                .withInt("multiple", data.getSignInMultiple())
                                .withString("enter", enter)
                                .withInt("rewardCoin", data.getSignInAwardCoin());
                        // Jump fields are added only when the result carries a jump module, so
                        // otherwise the result dialog gets no jumpType or jumpUrl.
                        if (data.getJumpModule() != null) {
                            postcard.withInt("jumpType", data.getJumpModule().getJumpType())
                                    .withString("jumpUrl", data.getJumpModule().getJumpUrl());
                        }
                        postcard.navigation();
                        finish();
                    }

                    @Override
                    public void onFail(String message) {
                        ToastUtils.show(getApplicationContext(), "签到失败，请稍后再试");
                        showCloseForce = true;
                        setCloseIcon(true);
                    }
                });
                selfClickStatistics("普通签到点击");
                break;
        }
    }

    @Override
    public void signInData(SignInBean data) {
        // Stored before the null check, so the display event below is reported even for null data,
        // just without day totals.
        signInBean = data;

        selfClickStatistics("签到弹窗展示");
        if (data == null) {
            return;
        }
        signView.bindData(data, enter);
        if (data.isShowCommonSign()) {
            mTvNormalSignBtn.setText(String.format("普通签到(%d金豆)", data.getCommonSignInCoin()));
            mTvNormalSignBtn.setVisibility(View.VISIBLE);
        } else {
            mTvNormalSignBtn.setVisibility(View.GONE);
        }

        // Three states: a positive wait hides the sign buttons and counts down; otherwise a
        // positive remaining count shows the double button, and zero hides both sign buttons and
        // shows the more button.
        if (data.getNextSignTimeMillis() > 0) {
            mRlDoubleBtn.setVisibility(View.GONE);
            mTvNormalSignBtn.setVisibility(View.GONE);
            tvMoreBtn.setVisibility(View.VISIBLE);
            // Resets the elapsed count; if a timer already exists, no new one is scheduled.
            current = 1000;
            if (mTimer == null) {//开始倒计时
                mTimer = new Timer();
                // First tick after 1000 ms, then every 1000 ms; each tick posts to the UI thread
                // because TimerTask runs on the Timer's own thread.
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(() -> {
                            // Example with nextSignTimeMillis 5000: ticks at current 1000 to 4000
                            // show 00:04 down to 00:01, and the tick at 5000 stops the timer and
                            // restores the buttons and remaining-count text.
                            if (current >= data.getNextSignTimeMillis()) {
                                mTimer.cancel();
                                mTimer = null;
                                tvTodayRemain.setText("今天剩余:" + data.getSignRemainCount() + "次");
                                mRlDoubleBtn.setVisibility(View.VISIBLE);
                                mTvNormalSignBtn.setVisibility(data.isShowCommonSign() ? View.VISIBLE : View.GONE);
                                tvMoreBtn.setVisibility(View.GONE);
                            } else {
                                date.setTime(data.getNextSignTimeMillis() - current);
                                // Spans over one hour use HH:mm:ss, e.g. 3700000 - 1000 = 3699000
                                // ms shows 01:01:39; anything shorter uses mm:ss.
                                if(date.getTime() > 1000 * 60 * 60){
                                    tvTodayRemain.setText("下次签到倒计时 " + hourDateFormat.format(date));
                                }else{
                                    tvTodayRemain.setText("下次签到倒计时 " + dateFormat.format(date));
                                }
                                current += 1000;
                            }

                        });
                    }
                }, 1000, 1000);
            }
        } else {
            if (data.getSignRemainCount() > 0) {
                mRlDoubleBtn.setVisibility(View.VISIBLE);
                tvTodayRemain.setText("今天剩余:" + data.getSignRemainCount() + "次");
            } else {
                tvTodayRemain.setText("明天再来");
                mRlDoubleBtn.setVisibility(View.GONE);
                mTvNormalSignBtn.setVisibility(View.GONE);
                tvMoreBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The empty body consumes the back key, so this screen closes only through its buttons, the
     * sign-in flows or the advanced dialog result.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void signInDataFail() {
        // With no data to show, the close icon is forced on so the user can still leave.
        showCloseForce = true;
        setCloseIcon(true);
    }

    @Override
    public void doubleSuccess() {

    }

    @Override
    public void doubleFail() {

    }

    @Override
    public void setCloseIcon(boolean result) {
        // Each call fades the icon from half to full opacity over 400 ms, then shows it when
        // result or showCloseForce is true and hides it otherwise.
        AlphaAnimation aa = new AlphaAnimation(0.5f, 1f);
        //设置动画播放的时间
        aa.setDuration(400);
        //开始动画
        ivDialogClose.setAnimation(aa);

        ivDialogClose.setVisibility((showCloseForce || result) ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any countdown still pending so no tick runs after destruction.
        if (mTimer != null) {
            mTimer.cancel();
        }
        // Unregisters this subscriber so later events are no longer delivered to a destroyed
        // screen.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky delivery hands over an event posted before registration; removing it here means the
     * shortcut is added once rather than on each later registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void addShortcutIfNeedEvent(ShortcutEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        ShortcutUtils.addShortcut(mActivity);
    }

    /**
     * Sends one "jbb_sign_in" event with the action key and enter; total_day and sign_in_times are
     * added only after signInData has stored non-null data.
     */
    private void selfClickStatistics(String key) {
        HashMap<String,Object> map = new HashMap<>();
        map.put("sign_in_state",key);
        map.put("sign_in_enter",enter);
        if(signInBean != null){
            map.put("total_day",signInBean.getSignCount());
            map.put("sign_in_times",signInBean.getSignRemainCount());
        }
        StatisticsManager.getInstance(getApplicationContext()).onEvent("jbb_sign_in",map);
    }
}
