/*
 * Hosts the main tab screen: a ViewPager whose tabs and fragments arrive from MainPresenter
 * through updateTabView, with the loading and no-network layouts toggled around that load.
 * onCreate runs init, which creates the presenter (starting the tab, config and upgrade requests),
 * wires page selection, attaches the permission fragment and preloads an exit ad. It then handles
 * any jumpProtocol extra, and onNewIntent repeats the tab switch and jump handling. Page selection
 * and switching by tab id, by tab name or by SwitchTabEvent all move mViewPager, with
 * mCurrentIndex holding the last tab actually shown. Leaving goes through the current fragment, a
 * one-time exit ad and a two-press finish.
 */
package com.quavafen.stepaward.module.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.business.activity.BaseActivity;
import com.quavafen.stepaward.business.event.StepDialogEvent;
import com.quavafen.stepaward.business.event.SwitchTabEvent;
import com.quavafen.stepaward.business.fragment.BaseFragment;
import com.quavafen.stepaward.business.net.bean.guide.GuideRewardInfo;
import com.quavafen.stepaward.business.utils.AppConfig;
import com.quavafen.stepaward.business.utils.LogUtil;
import com.quavafen.stepaward.module.dialog.sign.SignTimerController;
import com.quavafen.stepaward.module.main.adapter.MainSectionsPagerAdapter;
import com.quavafen.stepaward.module.main.bean.MainTabBean;
import com.quavafen.stepaward.module.main.bean.UpgradeApp;
import com.quavafen.stepaward.module.main.fragment.HandlePermissionFragment;
import com.quavafen.stepaward.module.main.presenter.MainPresenter;
import com.quavafen.stepaward.module.main.view.MainTabView;
import com.quavafen.stepaward.module.main.view.MainView;
import com.umeng.socialize.UMShareAPI;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.adcore.core.FlowAdWorker;
import com.obraren.sceneadsdk.adcore.ad.listener.FlowAdListener;
import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.statistics.StatisticsManager;
import com.obraren.sceneadsdk.support.functions.jindou_pendant.view.JindouFloatView2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppFlow;
import unnamed.RewardFlow;
import unnamed.ResourceReleaser;
import unnamed.StatisticsUtils;
import unnamed.StatusBarHelper;
import unnamed.UserStatus;

/**
 * desc   : 首页活动
 */
@Route(path = "/main/MainPage")
public class MainActivity extends BaseActivity implements MainView {

    private static final String INTENT_KEY_TAB_ID = "tabId";
    private static final String INTENT_KEY_SUB_TAB_ID = "subTabId";
    private static final String INTENT_KEY_TAB_NAME = "tabName";
    @BindView(R.id.container_main)
    ConstraintLayout mRlContainerMain;
    @BindView(R.id.main_tablayout)
    MainTabView mTabView;
    @BindView(R.id.main_fragment_container)
    ViewPager mViewPager;
    @BindView(R.id.fl_jindou)
    JindouFloatView2 mJindouFloatView;
    @BindView(R.id.layout_no_network)
    FrameLayout mErrorLayout;

    @BindView(R.id.layout_loading)
    FrameLayout mLoadingLayout;

    /**
     * Tab id to open from the intent; switchTabByValue uses it only when no tab name is set.
     */
    @Autowired(name = INTENT_KEY_TAB_ID)
    protected int mTabId;
    @Autowired(name = INTENT_KEY_SUB_TAB_ID)
    protected int mSubTabId;

    /**
     * 外部传入的tab 名称
     */
    @Autowired(name = INTENT_KEY_TAB_NAME)
    protected String mTabName = null;

    private boolean mIsTabFail = false;

    /**
     * Created in initPresenter during onCreate; several callbacks still check it for null before
     * use.
     */
    private MainPresenter mPresenter;

    /**
     * Stays null until the first successful tab load, so tab switching before that does nothing.
     */
    private MainSectionsPagerAdapter mFragmentAdapter;

    /**
     * 主页面当前选中的tab索引
     */
    private int mCurrentIndex = 0;

    /**
     * 定位到我的tab的位置
     */
    private int indexOfMine = -1;

    /**
     * This is the same list handed to the adapter, so a list index is also a pager page index;
     * getFragment reads it.
     */
    private ArrayList<BaseFragment> mFragmentList;
    /**
     * Time in ms of the last press-again toast; it starts at 0, so the first finish() call always
     * shows the toast.
     */
    private long mExitTime;
    /**
     * Only the exit ad's onAdLoaded callback sets this.
     */
    private boolean mExitAdLoaded;
    private FlowAdWorker mExitAdWorker;
    /**
     * Cleared on the first back press that reaches the exit-ad check, whether or not an ad was
     * shown.
     */
    private boolean isFirstShowBackPressedDialog = true;

    private boolean luckyFinishFlag = false;
    private GuideRewardInfo mGuideRewardInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.applyTranslucent(this, false);

        // SignTimerController follows this activity's lifecycle; gotoGuideRewardPage later tells
        // it when other dialogs are done.
        getLifecycle().addObserver(SignTimerController.getInstance(getApplicationContext()));

        init();

        // Handles a jumpProtocol extra on first launch; onNewIntent does the same for later
        // intents.
        onPullBack();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        StatisticsUtils.onEvent("进入应用首页", true);

        // The loading layout stays visible until updateTabView reports either tabs or a failure.
        mErrorLayout.setVisibility(View.GONE);
        mLoadingLayout.setVisibility(View.VISIBLE);

        // An empty list makes getFragment return null until tabs arrive.
        mFragmentList = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ck_name", "主页面");
            StatisticsManager.getInstance(this).track("page_view", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void init() {

        // The presenter starts the tab, config and upgrade requests; their results come back
        // through the MainView callbacks below.
        initPresenter();

        setupViewPager();

        // Looked up by tag so that a recreated activity, whose fragment manager may already hold
        // it, doesn't add a second copy.
        if (getSupportFragmentManager().findFragmentByTag("HandlePermissionFragment") == null) {
            getSupportFragmentManager().beginTransaction().add(new HandlePermissionFragment(), "HandlePermissionFragment").commitAllowingStateLoss();
        }

        // The exit ad is preloaded only for users who are neither ad-free nor VIP, so
        // checkNeedBackPressedDialog can find it ready.
        if (!UserStatus.isNoAdUser() && !UserStatus.isVipUser()) {
            loadExitAd();
        }

        AppFlow.setMainReady(true);
    }


    private void initPresenter() {
        mPresenter = new MainPresenter(this, this);
        mPresenter.loadTabAfterUpdateImei(false);
        mPresenter.getLaunchAdShowDtTime();
        mPresenter.getDistinctId();
        mPresenter.requestEyeProtectConfig(getApplicationContext());
        mPresenter.upgradeApp();
        // Ad-free users get the float view hidden; for everyone else it is started and the stored
        // show count is bumped.
        if (UserStatus.isNoAdUser()) {
            hideFloatBtnAB();
        } else {
            showFloatBtnAB(mPresenter.getFloatMoneyShowCount());
        }
    }

    private void setupViewPager() {
        // Without a pager, no tab strip binding or selection listener is set up.
        if (mViewPager != null) {
            mTabView.setupWithViewPager(mViewPager);
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int index) {
                    if (mTabView == null) {
                        return;
                    }
                    MainTabBean tabBean = mTabView.getTabBean(index);
                    int tabId = tabBean != null ? tabBean.getId() : -1;
                    if(mPresenter == null || tabBean == null) {
                        return;
                    }
                    // The tapped tab is marked first. If the presenter opens another page for it
                    // instead, the mark and the pager go back to mCurrentIndex, so the pager never
                    // rests on a redirect tab. Example: on tab 0, tapping a redirecting tab 2
                    // leaves tab 0 selected and mCurrentIndex at 0.
                    mPresenter.setSignTab(index);
                    if (mPresenter.gotoSdkJumpProtocol(tabBean, MainActivity.this) || mPresenter.goToOtherPageByTabId(MainActivity.this, tabId)) {
                        mPresenter.setSignTab(mCurrentIndex);
                        mViewPager.setCurrentItem(mCurrentIndex);
                    } else {
                        mCurrentIndex = index;
                    }
                    // 埋点
                    mPresenter.trackTabSelected(index);
                    // Tracking runs for every selection, including redirect tabs that the pager
                    // was moved back from.
                    mPresenter.trackTabTitle(tabBean.getTitle());
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

    private void loadExitAd() {
        SceneAdRequest adRequest = new SceneAdRequest("1235");
        mExitAdWorker = new FlowAdWorker(this, adRequest);
        mExitAdWorker.setAdListener(new FlowAdListener() {

            @Override
            public void onAdLoaded() {
                mExitAdLoaded = true;
                LogUtil.logEvent("ExitDialogAB", "退出插屏加载成功");
            }

            @Override
            public void onAdClosed() {
                // Calls Activity's own finish, skipping this class's fragment check and two-press
                // toast, so closing the exit ad leaves at once.
                MainActivity.super.finish();
            }

            @Override
            public void onAdFailed(String msg) {
                LogUtil.logEvent("ExitDialogAB", "退出插屏加载失败, msg = " + msg);
            }
        });
        mExitAdWorker.loadAd();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Uses the tab fields already filled in; a tab name wins over a tab id.
        switchTabByValue();
        onPullBack();
    }

    /**
     * Called by the presenter with the tab list, or with null on failure. On success it rebuilds
     * the tabs, fragments and adapter, then picks the starting page.
     */
    @Override
    public void updateTabView(List<MainTabBean> tabBeans, boolean isBlockReload) {

        if (mViewPager == null) {
            return;
        }

        if (tabBeans != null) {

            mTabView.setTabs(tabBeans);

            mErrorLayout.setVisibility(View.GONE);
            mLoadingLayout.setVisibility(View.GONE);

            mFragmentList = mPresenter.initFragment(tabBeans);

            mFragmentAdapter = new MainSectionsPagerAdapter(getSupportFragmentManager());

            mFragmentAdapter.setFragments(mFragmentList);
            mTabView.setFragmentAdapter(mFragmentAdapter);
            mViewPager.setAdapter(mFragmentAdapter);
            // A limit equal to the tab count keeps every tab's fragment alive when it is off
            // screen.
            mViewPager.setOffscreenPageLimit(mFragmentList.size());
            mFragmentAdapter.notifyDataSetChanged();

            mTabView.bindTabs(tabBeans);

            // 单Tab模式处理
            if (AppConfig.isSingleTabMode()) {
                // The tab strip is hidden only in single-tab mode with exactly one tab.
                if (tabBeans.size() == 1) {
                    mTabView.setVisibility(View.GONE);
                }
            }

            // Both tracking events report the first tab, which is the page shown before a start
            // index is chosen.
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("ck_name", tabBeans.get(0).getTitle());
                StatisticsManager.getInstance(this).track("ck_Tab", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("tab_view_name", tabBeans.get(0).getTitle());
                jsonObject.put("tab_view_state", "展示");
                StatisticsManager.getInstance(this).track("tab_view", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (mPresenter != null) {
                mPresenter.setSignTab(0);
            }

            // 查找第一个可展示Tab的下标
            for (MainTabBean tabBean : tabBeans) {
                // Skips leading tabs that open another page; a null presenter stops at the first
                // tab. Example: tabs [redirect, redirect, normal] end the loop with mCurrentIndex
                // at 2.
                if (mPresenter == null || !mPresenter.isGoToOtherPageByTabId(tabBean.getId())) {
                    break;
                }
                mCurrentIndex++;
            }

            // If every tab redirects, the index reaches the tab count and falls back to 0.
            if (mCurrentIndex >= tabBeans.size()) {
                mCurrentIndex = 0;
            }

            if (mPresenter != null) {
                // A pending guide overrides the start tab: the pager goes to tab id 0, which also
                // matches id 31.
                boolean isHasPendingGuide = mPresenter.needShowHome();

                if (mCurrentIndex != 0) {
                    mPresenter.setSignTab(mCurrentIndex);

                    if (isHasPendingGuide) {
                        // 有待处理引导时跳转到Tab0
                        mPresenter.setSignTab(mPresenter.getSignIndex());
                        switchTabByTabId(0);
                    } else {
                        mViewPager.setCurrentItem(mCurrentIndex);
                    }
                } else {
                    if (isHasPendingGuide) {
                        // 有待处理引导时跳转到Tab0
                        mPresenter.setSignTab(mPresenter.getSignIndex());
                        switchTabByTabId(0);
                    }
                }
            } else {
                mViewPager.setCurrentItem(mCurrentIndex);
            }
        } else {
            mIsTabFail = true;
            // Only a non-blocking failure swaps the loading layout for the error layout; a
            // blocking one leaves both layouts as they are.
            if (!isBlockReload) {
                mErrorLayout.setVisibility(View.VISIBLE);
                mLoadingLayout.setVisibility(View.GONE);
            }
        }

    }

    private void switchTabByValue() {
        // A tab name is used once and then cleared, so a later intent without a name falls back to
        // mTabId.
        if (mTabName != null) {
            switchTabByTabName(mTabName);
            mTabName = null;
        } else {
            switchTabByTabId(mTabId);
        }
    }

    /**
     * 通过tab id跳转tab
     *
     * @param tabID tab的id
     */
    private void switchTabByTabId(int tabID) {
        // Does nothing until updateTabView has built the adapter; a tab id that matches no page
        // also leaves the pager unchanged.
        if (mViewPager != null && mFragmentAdapter != null) {
            for (int index = 0; index < mFragmentAdapter.getCount(); index++) {
                Fragment fragment = mFragmentAdapter.getItem(index);
                if (fragment != null && fragment.getArguments() != null) {
                    int fragmentTabId = fragment.getArguments().getInt("key_tab_id");
                    // Ids 0 and 31 count as the same tab in either direction, so a request for 0
                    // can land on a page tagged 31.
                    if (fragmentTabId == tabID || (fragmentTabId == 0 && tabID == 31) || (tabID == 0 && fragmentTabId == 31)) {
                        mViewPager.setCurrentItem(index, true);
                        try {
                            JSONObject jsonObject = new JSONObject();
                            // getFragment indexes the adapter's own list, so this is the title of
                            // the page just selected.
                            jsonObject.put("tab_view_name", getFragment(index).getTitle());
                            jsonObject.put("tab_view_state", "点击");
                            StatisticsManager.getInstance(this).track("tab_view", jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * 通过Tab Name跳转tab
     *
     * @param tabName tab的名称
     */
    private void switchTabByTabName(String tabName) {
        if (mViewPager != null && mFragmentAdapter != null) {
            for (int i = 0; i < mFragmentAdapter.getCount(); i++) {
                Fragment fragment = mFragmentAdapter.getItem(i);
                if (fragment != null && fragment.getArguments() != null) {
                    // Matches on the key_tab_name argument; the first page with an equal name
                    // wins, and no match leaves the pager unchanged.
                    String fragmentTabName = fragment.getArguments().getString("key_tab_name");
                    if (fragmentTabName.equals(tabName)) {
                        mViewPager.setCurrentItem(i, true);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onGuideRewardDialog(GuideRewardInfo info) {
        // Stored for gotoGuideRewardPage; a null info takes its no-guide branch.
        mGuideRewardInfo = info;

        gotoGuideRewardPage();

    }

    @Override
    public void showFloatBtnAB(int showFlag) {

        // Starts the float view with a fresh SceneAdPath and records one more showing through the
        // presenter.
        mJindouFloatView.startListener(new SceneAdPath());
        mPresenter.setFloatMoneyShowCount();
    }

    @Override
    public void onUpgradeApp(UpgradeApp upgradeApp) {
        // Starts the startup dialog chain: the upgrade dialog, then the protocol config when it is
        // dismissed, then the protocol dialog.
        mPresenter.showUpgradeDialog(upgradeApp, getSupportFragmentManager());
    }

    @Override
    public void onUpgradeDialogDismiss() {
        mPresenter.getProtocolConfig(this);
    }

    @Override
    public void onProtocolConfig(boolean isAgreeProtocol, String content) {
        // The protocol dialog appears only when the user hasn't agreed and there is text to show;
        // empty content skips it.
        if (!isAgreeProtocol && !TextUtils.isEmpty(content)) {
            mPresenter.showProtocolDialog(this, content, false);
        }
    }

    /** Until the protocol is agreed, it comes back over the page. */
    @Override
    public void onProtocolDialog(boolean isAgreeProtocol) {
        if (!isAgreeProtocol) {
            mPresenter.showProtocolDialogByClickCover(this);
        }
    }

    @Override
    public void hideFloatBtnAB() {
        mJindouFloatView.setVisibility(View.GONE);
    }

    private void gotoGuideRewardPage() {
        if (mPresenter == null) {
            return;
        }

        // The guide dialog opens only for guide info that doesn't require watching an ad. A null
        // info, or isCheckWatchAd true, instead marks the reward flow and the sign timer's other
        // dialogs as finished.
        if (mGuideRewardInfo != null && !mGuideRewardInfo.isCheckWatchAd()) {
            StatisticsUtils.onEvent("开始新手流程", true);
            // 显示新手奖励弹框
            ARouter.getInstance()
                    .build("/main/Dialog/GuideRewardStartDialog")
                    .withString("reward", mGuideRewardInfo.getNewUserReward())
                    .withBoolean("isKuaishouMeidia", mPresenter.isKuaishouMedia())
                    .navigation();
        } else {
            RewardFlow.setRewardFinished(true);
            // 没触发新手流程，标记其他弹窗显示完成
            SignTimerController.getInstance(getApplicationContext()).setOtherDialogFinished(true);
        }
        // Set in both branches, so the guide counts as shown even when no dialog opened.
        AppFlow.setGuideShown(true);
    }

    /**
     * 获取当前显示的Fragment
     *
     * @return 当前显示的Fragment
     */
    public BaseFragment getCurrentFragment() {
        return getFragment(mCurrentIndex);
    }

    /**
     * 获取指定索引的Fragment
     */
    private BaseFragment getFragment(int index) {
        if (mFragmentList != null && mFragmentList.size() > 0) {
            // With 3 fragments, index 3 or -1 gives null; an empty list also gives null.
            if (index < 0 || index > mFragmentList.size() - 1) {
                return null;
            }
            return mFragmentList.get(index);
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI so its share and login flows get their
        // callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        BaseFragment currentFragment = getCurrentFragment();
        // A fragment that consumes the back press stops everything else, including the exit ad.
        if (currentFragment != null && currentFragment.onBackPressed()) {
            return;
        }
        if (!checkNeedBackPressedDialog()) {
            // Falls through to default back handling, which for this activity ends in the finish()
            // override and its two-press check.
            super.onBackPressed();
        }
    }

    /**
     * 检测是否需要展示退出插屏广告
     * 当返回值为true，表示正在展示广告，此处不响应返回事件
     *
     * @return true展示退出插屏广告，反则不展示
     */
    private boolean checkNeedBackPressedDialog() {
        // VIP users never see the exit ad.
        if (UserStatus.isVipUser()) {
            return false;
        }
        // Only the first back press per activity instance can show the ad; the flag is cleared
        // even when the ad hasn't loaded, so later presses skip the ad.
        if (isFirstShowBackPressedDialog) {
            isFirstShowBackPressedDialog = false;

            if (mExitAdLoaded && mExitAdWorker != null) {
                // Returning true swallows this press; closing the ad then finishes through the
                // onAdClosed callback.
                mExitAdWorker.showAd(this);
                return true;
            }
        }

        return false;
    }

    @Override
    public void finish() {
        BaseFragment fragment = getCurrentFragment();
        if (fragment != null) {
            // A current fragment that can't finish blocks the exit without any toast.
            if (!fragment.isCanFinish()) {
                return;
            }
        }
        // Two calls within 2000 ms exit. Example: a call at t shows the toast and stores t; a call
        // at t+1500 finishes and runs AppFlow.onExit, while a call at t+2500 shows the toast
        // again.
        if (System.currentTimeMillis() - mExitTime > 2000) {
            Toast.makeText(this, "再按一次退出" + getResources().getString(R.string.app_name), Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        } else {
            super.finish();
            AppFlow.onExit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter, the exit ad and shared resources, and resets the reward flow.
        if (mPresenter != null) {
            mPresenter.releaseCharge();
            mPresenter.destroy();
        }
        if (mExitAdWorker != null) {
            mExitAdWorker.destroy();
        }
        ResourceReleaser.releaseAll();
        RewardFlow.reset();
    }

    @OnClick({R.id.no_network_retry_view, R.id.container_main})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.no_network_retry_view:
                // Retry reloads the tab data; the result comes back again through updateTabView.
                if (mPresenter != null) {
                    mPresenter.loadTabData(true);
                }
                break;
        }
        // Reports the click to Sensors Data for every bound view id.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected boolean isUseEventBus() {
        return true;
    }

    /**
     * Delivered on the main thread because it shows a dialog through the presenter; null events
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleStepDialogEvent(StepDialogEvent event) {
        if (mPresenter != null && event != null) {
            mPresenter.showDialog(this, event.getDialogType(), event.getDialogData());
        }
    }

    /**
     * Uses the default EventBus mode, so it runs on the posting thread and switches the pager to
     * the tab with that id.
     */
    @Subscribe
    public void onSwitchTabEvent(SwitchTabEvent event) {
        switchTabByTabId(event.tabId);
    }

    private void onPullBack() {
        if (getIntent() == null) {
            return;
        }
        if (getIntent().hasExtra("jumpProtocol")) {
            String jumpProtocolJson = getIntent().getStringExtra("jumpProtocol");
            if (!TextUtils.isEmpty(jumpProtocolJson)) {
                JSONObject jumpProtocolObj;
                try {
                    jumpProtocolObj = new JSONObject(jumpProtocolJson);
                    // Both jumpType and jumpUrl must be present. jumpType 1 opens jumpUrl as a
                    // route URI; any other value, including a non-numeric one that optInt reads as
                    // 0, goes to SceneAdSdk.launch. Example: jumpType 1 with jumpUrl /a/b
                    // navigates to /a/b.
                    if (jumpProtocolObj.has("jumpType") && jumpProtocolObj.has("jumpUrl")) {
                        int jumpType = jumpProtocolObj.optInt("jumpType");
                        String jumpUrl = jumpProtocolObj.optString("jumpUrl");
                        if (jumpType == 1) {
                            ARouter.getInstance().build(Uri.parse(jumpUrl)).navigation();
                        } else {
                            SceneAdSdk.launch(Utils.getApp(), jumpUrl);
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged, and no jump happens.
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected boolean isNeedTranslucentBar() {
        return true;
    }
}
