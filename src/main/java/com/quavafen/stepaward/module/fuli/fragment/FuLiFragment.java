/*
 * Hosts a tab that embeds a sign-in child fragment, keeps the step counter's paused flag in line
 * with this fragment's lifecycle, and shows a withdrawal guide banner driven by EventBus events.
 * onCreate registers with EventBus and onDestroy unregisters, so the @Subscribe handlers run only
 * between the two. The child is created lazily, once the view exists and the fragment is visible.
 * A type-1 FuliFragmentEvent shows the withdrawable amount, shows a static shortfall tip, or
 * starts a one-second Timer countdown whose ticks run on the UI thread and end by showing the
 * amount.
 */
package com.quavafen.stepaward.module.fuli.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.business.event.ChargeRewardEvent;
import com.quavafen.stepaward.business.event.FuliFragmentEvent;
import com.quavafen.stepaward.business.event.StepTypeEvent;
import com.quavafen.stepaward.business.event.VirtualChargeEvent;
import com.quavafen.stepaward.business.fragment.BaseFragment;
import com.quavafen.stepaward.business.net.bean.account.JbbWithdrawAbInfo;
import com.quavafen.stepaward.business.net.bean.account.WithdrawConfig;
import com.quavafen.stepaward.module.charge.ChargeManager;
import com.quavafen.stepaward.module.dialog.guide.GuideRewardUtils;
import com.quavafen.stepaward.module.main.model.MainCacheDataModel;
import com.quavafen.stepaward.module.step.StepCounterManager;
import com.quavafen.stepaward.module.step.StepPreferenceUtils;
import com.obraren.sceneadsdk.support.functions.sign_fuli.fragment.SceneSdkSignFragment;
import com.obbevan.chargelibrary.utils.ThreadUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.StepCounterStat;

public class FuLiFragment extends BaseFragment {

    private View mRootView;
    private boolean mIsPause = false;
    private boolean mIsCreateViewed = false;

    private boolean hasReceiveHighDialogPriority = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Starts the counter on creation; onResume repeats this only after an onPause, which
        // mIsPause tracks.
        StepCounterManager.getInstance(getActivity()).resume();

        StepPreferenceUtils.init(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_fuli_wrapper, container, false);
        // This flag must be set before any initFragment call, because the visibility paths only
        // add the child once the view exists.
        mIsCreateViewed = true;
        tryInit();
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers a fragment that was marked visible before its view existed, when
        // setUserVisibleHint could not yet add the child.
        if (getUserVisibleHint() && mIsCreateViewed) {
            initFragment();
        }
    }
    protected void initFragment() {
        // The null check adds the child only once, even though onActivityCreated and every visible
        // setUserVisibleHint call both reach here.
        if (null == mSceneSdkSignFragment) {
            mSceneSdkSignFragment = SceneSdkSignFragment.newInstance();
            getChildFragmentManager().beginTransaction().add(R.id.fuli_fr_container,mSceneSdkSignFragment,"fuli").commitAllowingStateLoss();
        }
    }
    private SceneSdkSignFragment mSceneSdkSignFragment;
    @Override
    public void firstInit() {
        // Looks the guide views up in mRootView, so onCreateView must have run first; until then
        // these fields are null and the show methods return early.
        tvGuideContent = mRootView.findViewById(R.id.tv_guide_content);
        tvGuideTip = mRootView.findViewById(R.id.tv_guide_tip);
        llGuideLayout = mRootView.findViewById(R.id.ll_guide_layout);
        mMainCacheDataModel = new MainCacheDataModel(getContext());
    }
    private boolean isVisibleToUser;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // On the first visible call the child is created just before the hint is forwarded to it,
        // so it follows tab visibility.
        if ( isVisibleToUser && mIsCreateViewed) {
            initFragment();
        }
        if (mSceneSdkSignFragment != null) {
            mSceneSdkSignFragment.setUserVisibleHint(isVisibleToUser);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        StepPreferenceUtils.setPaused(getActivity(), false);
        if (mIsPause) {
            mIsPause = false;
            // 从后台返回来的，一些数据重新刷新
            StepCounterManager.getInstance(getActivity()).resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsPause = true;
        // Marks the counter paused in step preferences while the fragment is not in the
        // foreground.
        StepPreferenceUtils.setPaused(getActivity(), true);
    }

    @Override
    public boolean onBackPressed() {
        // Lets the child consume Back; with no child yet it reports the press as not handled.
        return mSceneSdkSignFragment!=null&&mSceneSdkSignFragment.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        StepPreferenceUtils.setPaused(getActivity(), true);
        StepCounterStat.release();
        // Cancelling stops further ticks; a tick already queued on the UI thread finds the field
        // null in updateCountDown and does nothing.
        if (mWithdrawTimer != null) {
            mWithdrawTimer.cancel();
            mWithdrawTimer = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleStepTypeEvent(StepTypeEvent stepTypeEvent) {
        if (getActivity() != null) {
            // Only a change of step type resets. For example, stored type 1 and event type 2 set a
            // pending reset, unpause and resume the counter. An equal type just rewrites the same
            // value.
            if (StepPreferenceUtils.getStepType(getActivity()) != stepTypeEvent.getStepType()) {
                StepPreferenceUtils.setResetPending(getActivity(), true);
                StepPreferenceUtils.setPaused(getActivity(), false);
                StepCounterManager.getInstance(getActivity()).resume();
            }
            StepPreferenceUtils.setStepType(getActivity(), stepTypeEvent.getStepType());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleVirtualChargeEvent(VirtualChargeEvent event) {
        ChargeManager.getInstance(getContext()).charge(event.amount);
    }
    private MainCacheDataModel mMainCacheDataModel;
    private Timer mWithdrawTimer;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFuliFragmentEvent(FuliFragmentEvent event){
        if (event == null){
            return;
        }
        switch (event.getType()){
            case 1:// 显示提现信息
                GuideRewardUtils.statisticsWithdraw(getContext(), "浮窗展示");
                // Type 1 needs the event data to be a WithdrawConfig, or the cast fails.
                WithdrawConfig withdrawConfig = (WithdrawConfig) event.getData();
                JbbWithdrawAbInfo jbbWithdrawAbInfo = withdrawConfig.getJbbWithdrawAb();
                long time =jbbWithdrawAbInfo.getCountDownSecs();
                String group = jbbWithdrawAbInfo.getGroup();
                // Withdrawal is offered directly only when the countdown is zero and withdrawing
                // is allowed; a zero countdown that is not allowed falls through to the branches
                // below.
                if (time == 0 && jbbWithdrawAbInfo.isCanWithdraw()) {
                    showCanWithdrawContent(jbbWithdrawAbInfo.getMoney());
                } else {
                    // A non-empty group other than "a" gets the live countdown; group "a", an
                    // empty group or a null group gets a static tip.
                    if (!("a".equals(group) || TextUtils.isEmpty(group))) {
                        startWithdrawCountDown(time,jbbWithdrawAbInfo.getMoney());
                    }else {
                        // The tip shows total minus num, so total 1000 and num 600 give 400.
                        String tip = String.format("今日距离提现还差%d金豆",jbbWithdrawAbInfo.getTotal() - jbbWithdrawAbInfo.getNum());
                        showTipContent(tip);
                    }
                }
                break;
            case 2:// 隐藏引导提示
                if(llGuideLayout != null){
                    llGuideLayout.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    private boolean needShowChargeReward;
    /**
     * Because the subscription is sticky, an event posted before registration in onCreate still
     * sets the flag; it is delivered on the posting thread.
     */
    @Subscribe(sticky = true)
    public void onChargeRewardEvent(ChargeRewardEvent event) {
        needShowChargeReward = true;
    }
    private long mCountDownMillis;
    private volatile boolean usageOut;
    private boolean isFinishJumpTipDialog;
    private LinearLayout llGuideLayout;
    private TextView tvGuideContent;
    private TextView tvGuideTip;
    /**
     * Shows the banner with text only and hides the clickable tip; it is ignored before the views
     * are found or when the tip is empty.
     */
    private void showTipContent(String tip){
        if(llGuideLayout == null || tvGuideTip == null || tvGuideContent == null){
            return;
        }
        if(TextUtils.isEmpty(tip)){
            return;
        }
        llGuideLayout.setVisibility(View.VISIBLE);
        tvGuideTip.setVisibility(View.GONE);
        tvGuideContent.setText(tip);
    }
    private void showCanWithdrawContent(float money){
        if(llGuideLayout == null || tvGuideTip == null || tvGuideContent == null){
            return;
        }
        llGuideLayout.setVisibility(View.VISIBLE);
        tvGuideTip.setVisibility(View.VISIBLE);
        tvGuideTip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvGuideTip.setText("去提取");
        // Formats to two decimals, so 1.5 becomes 1.50.
        tvGuideContent.setText(String.format("今日可提现%.2f元",money));
        // Each call replaces the listener. A click is logged, opens the main page on tab id 3, and
        // is then reported to the Sensors tracker.
        tvGuideTip.setOnClickListener((v)->{
            GuideRewardUtils.statisticsWithdraw(getContext(), "浮窗点击");

            ARouter.getInstance().build("/main/MainPage")
                    .withInt("tabId", 3)
                    .navigation();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }
    /**
     * Sixteen hours in milliseconds, added to the countdown before it is formatted as a time of
     * day.
     */
    private static final long BASE_TIME = 16 * 60 * 60 * 1000L;
    private void startWithdrawCountDown(long time, final float money){
        // Cancels any running countdown, so a repeated event restarts from the new time and two
        // timers never share mCountDownMillis.
        if(mWithdrawTimer != null){
            mWithdrawTimer.cancel();
            mWithdrawTimer = null;
        }
        // mCountDownMillis is offset by BASE_TIME, e.g. time=90 gives 90000 +
        // 57600000 = 57690000; the check below subtracts the offset back.
        mCountDownMillis = time*1000 + BASE_TIME;
        // SimpleDateFormat uses the device's default time zone, so the text depends on it; in a
        // zone eight hours ahead of UTC, 57690000 ms renders as 00:01:30.
        final SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        final Date date = new Date(mCountDownMillis);
        mWithdrawTimer = new Timer();
        // Fires at once and then every 1000 ms. The Timer thread only posts to the UI thread, so
        // updateCountDown reads and changes mCountDownMillis there.
        mWithdrawTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                ThreadUtils.runInUIThread(()->updateCountDown(date, format,money));
            }

            private void updateCountDown(Date date, SimpleDateFormat format, float money) {
                if (mWithdrawTimer == null) {
                    return;
                }
                date.setTime(mCountDownMillis);
                String timeStr = format.format(date);
                // Ends once the countdown net of the offset reaches zero. For time=2, the first
                // tick shows two seconds, the second shows one, and the third lands here.
                if (mCountDownMillis-BASE_TIME<=0){
                    if (mWithdrawTimer!= null){
                        mWithdrawTimer.cancel();
                        mWithdrawTimer = null;
                    }
                    // The dialog opens at most once per fragment instance; later countdowns that
                    // reach zero only show the withdraw content.
                    if (!isFinishJumpTipDialog){
                        ARouter.getInstance().build("/main/Dialog/MineWithdrawDialogActivityB").navigation();
                        isFinishJumpTipDialog = true;
                    }
                    showCanWithdrawContent(money);
                } else {
                    // timeStr was formatted before the decrement, so each tick shows the remaining
                    // time and then subtracts one second.
                    String tip ="今天距离提现时间 " + timeStr;
                    showTipContent(tip);
                    mCountDownMillis -= 1000;
                }
            }
        }, 0, 1000);
    }
}
