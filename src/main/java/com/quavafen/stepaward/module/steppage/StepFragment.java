/*
 * Step-earning tab that hosts a child web fragment inside a pull-to-refresh layout and ties it to
 * the step counter. onCreate registers on EventBus, resumes the counter and resets stored step
 * state. The web fragment is added lazily once the view exists and the tab is visible, by
 * whichever of onActivityCreated or setUserVisibleHint sees both first. Lifecycle callbacks store
 * visibility in the paused preference that the counter checks before uploading, and step type
 * events from EventBus can force a resync. A height event from the web page resizes its container.
 */
package com.quavafen.stepaward.module.steppage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SPStaticUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.quavafen.base.AppConfigManager;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.business.event.AppWebPageHeightEvent;
import com.quavafen.stepaward.business.event.StepTypeEvent;
import com.quavafen.stepaward.business.fragment.AppWebFragment;
import com.quavafen.stepaward.business.fragment.BaseFragment;
import com.quavafen.stepaward.module.step.StepCounterManager;
import com.quavafen.stepaward.module.step.StepPreferenceUtils;
import com.obraren.sceneadsdk.adcore.ad.listener.FlowAdListener;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.FlowAdWorker;
import com.obraren.sceneadsdk.adcore.utils.graphics.StatusBarUtils;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.StepCounterStat;
import unnamed.StepReportCallback;
import unnamed.StepReporter;

/**
 * 赚步数Fragment
 */

public class StepFragment extends BaseFragment {

    private String mUrl;
    /**
     * Preference key that records that the one-time first-entry upload has been done.
     */
    private final String KEY_HAS_SUBMITS_BEFORE = "key_has_submits_before";
    private SmartRefreshLayout mRefreshLayout;
    private FrameLayout mWebLayout;
    private FrameLayout mAdLayout;

    private AppWebFragment mWebFragment;
    private boolean mIsPause = false;
    /**
     * Set once the layout is inflated; it guards initFragment so the container exists before the
     * child fragment is added.
     */
    private boolean mIsCreateViewed = false;

    private FlowAdWorker mAdWorker = null;
    private AdWorkerParams mParams = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Missing arguments leave mUrl null, while a missing key gives an empty string.
            mUrl = getArguments().getString("key_tab_url", "");
        }
        // Paired with the unregister in onDestroy; the two subscriber methods at the end rely on
        // this registration.
        EventBus.getDefault().register(StepFragment.this);
        // 调起步数统计
        StepCounterManager.getInstance(getActivity()).resume();
        // 重置状态
        StepPreferenceUtils.resetState(getActivity());
    }

    @Override
    public void firstInit() {
        // Only pull-to-refresh is used. A refresh asks the web fragment to reload, and the
        // fragment's completion listener stops the spinner.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (mWebFragment != null) {
                    mWebFragment.refresh();
                }
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }
        });

        mParams = new AdWorkerParams();
        mParams.setBannerContainer(mAdLayout);
        submitStepAtFirstTime();

    }

    private void initFragment() {
        // The null check means the child is added only once, even though both onActivityCreated
        // and setUserVisibleHint can call this. commitAllowingStateLoss lets the add go through
        // even after state has been saved.
        if (mWebFragment == null) {
            mWebFragment = AppWebFragment.newInstance(mUrl, false);
            getChildFragmentManager().beginTransaction().add(
                    R.id.step_fr_container, mWebFragment).commitAllowingStateLoss();

            // 设置刷新回调
            mWebFragment.setOnRefreshCompleteListener(() -> {
                // Stops the pull-to-refresh spinner with success once the web page signals that
                // its refresh is complete.
                if (mRefreshLayout != null) {
                    mRefreshLayout.finishRefresh(true);
                }
            });
        }
    }

    /**
     * 首次进入上传步数
     */
    private void submitStepAtFirstTime() {

        // Runs only for channel 18118 and only while the stored flag is unset. The flag is written
        // before the upload, so a failed upload is not retried. The reporter gets empty callbacks
        // and a count of 1.
        if (AppConfigManager.getInstance().getChannel().equals("18118")) {
            if (!SPStaticUtils.getBoolean(KEY_HAS_SUBMITS_BEFORE)) {
                SPStaticUtils.put(KEY_HAS_SUBMITS_BEFORE, true);
                // 上报计步
                new StepReporter(getContext(), new StepReportCallback() {
                    @Override
                    public void onStepInit(int baseStep) {

                    }

                    @Override
                    public void onStepResume() {

                    }
                }).uploadStep(1);
            }
        }
    }

    private void loadAd() {

        // The worker is created once and reused, and every call reloads it. When an ad loads, the
        // container is made visible and cleared before show renders the ad.
        if (mAdWorker == null && getActivity() != null) {
            mAdWorker = new FlowAdWorker(getActivity(), new SceneAdRequest("258"),
                    mParams,
                    new FlowAdListener() {
                        @Override
                        public void onAdFailed(String s) {

                        }

                        @Override
                        public void onAdLoaded() {

                            if (mAdLayout != null) {

                                mAdLayout.setVisibility(View.VISIBLE);
                                mAdLayout.removeAllViews();
                            }
                            mAdWorker.show(getActivity());
                        }

                        @Override
                        public void onAdShowFailed() {

                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                        }

                        @Override
                        public void onRewardFinish() {
                            super.onRewardFinish();
                        }

                        @Override
                        public void onVideoFinish() {
                            super.onVideoFinish();

                        }

                        @Override
                        public void onAdClicked() {

                        }
                    });
        }

        if (mAdWorker != null) {
            mAdWorker.load();
        }
    }


    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // 沉浸状态栏
        StatusBarUtils.setImmersive(getActivity());
        View rootView = inflater.inflate(R.layout.fragment_step, container, false);
        mIsCreateViewed = true;
        mRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        mWebLayout = rootView.findViewById(R.id.step_fr_container);
        mAdLayout = rootView.findViewById(R.id.ad_layout);


        tryInit();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Adds the child only if the tab is already visible when the activity is ready; otherwise
        // setUserVisibleHint adds it later.
        if (getUserVisibleHint() && mIsCreateViewed) {
            initFragment();

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing paused lets the counter's listener upload again. The manager is resumed only
        // when returning from a pause, because onCreate already resumed it on first show.
        StepPreferenceUtils.setPaused(getActivity(), false);
        if (mIsPause) {
            mIsPause = false;
            StepCounterManager.getInstance(getActivity()).resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsPause = true;
        // While the tab is in the background the counter still posts step events but skips
        // uploads.
        StepPreferenceUtils.setPaused(getActivity(), true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The counter is a singleton that outlives this fragment; marking it paused here stops its
        // uploads after the fragment is gone.
        EventBus.getDefault().unregister(StepFragment.this);
        // 标记activity结束使用
        StepPreferenceUtils.setPaused(getActivity(), true);
        StepCounterStat.release();

        if (mAdWorker != null) {
            mAdWorker.destroy();
            mAdWorker = null;
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mIsCreateViewed) {
            initFragment();
        }

        if (mWebFragment != null) {
            // Passes visibility on so the web page learns when the tab is shown or hidden.
            mWebFragment.setUserVisibleHint(isVisibleToUser);
        }

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleStepTypeEvent(StepTypeEvent event) {
        if (getActivity() == null || event == null) {
            return;
        }
        // 如果和上次状态不同，则切换状态
        if (StepPreferenceUtils.isOfflineStepType(getActivity()) != event.isOfflineStepType()) {
            // Only a real switch between online and offline types triggers a resync: the changed
            // flag makes resume fetch a new base step, and clearing paused re-enables uploads. The
            // new type is stored either way.
            StepPreferenceUtils.setStepTypeChanged(getActivity(), true);
            StepPreferenceUtils.setPaused(getActivity(), false);
            StepCounterManager.getInstance(getActivity()).resume();
        }
        StepPreferenceUtils.setOfflineStepType(getActivity(), event.isOfflineStepType());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAppWebPageHeightEvent(AppWebPageHeightEvent event) {
        if (getActivity() == null || mWebLayout == null
                || event == null) {
            return;
        }
        ViewGroup.LayoutParams params = mWebLayout.getLayoutParams();
        float density = getActivity().getResources().getDisplayMetrics().density;
        // The page's height is treated as dp and converted to pixels by screen density, then
        // truncated. For example, 300 at density 2.75 gives 825.
        params.height = (int) (event.getHeight() * density);
        mWebLayout.setLayoutParams(params);

    }
}
