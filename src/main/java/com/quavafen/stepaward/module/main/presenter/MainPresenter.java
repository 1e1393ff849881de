/*
 * Runs the main screen's startup and tab logic and reports results to an IMainActivity callback.
 * loadTabAfterUpdateImei calls ActivityChannelUtil.updateAppUserInfo, and the first reply starts
 * the rest in order: the new-user reward request, the bottom tab request, the channel polling
 * timer, the calendar reminder setup and ChargeHelper.init. The bottom tab list comes from the
 * server, with a cached copy used when the request fails, and initFragment turns the list into
 * fragments while recording which positions hold the sign, step and mine tabs. Upgrade, protocol,
 * reward and eye-protection flows are separate public entry points that the activity calls.
 * destroy sets mIsDestroy and clears the callback, model and context, and most asynchronous
 * callbacks check that flag or a null callback before they act.
 */
package com.quavafen.stepaward.module.main.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.quavafen.stepaward.base.thread.ThreadUtils;
import com.quavafen.stepaward.base.utils.DeviceUtils;
import com.quavafen.stepaward.base.utils.ToastUtils;
import com.quavafen.stepaward.business.channel.ActivityChannelUtil;
import com.quavafen.stepaward.business.event.LaunchEvent;
import com.quavafen.stepaward.business.fragment.BaseFragment;
import com.quavafen.stepaward.business.net.CommonServerError;
import com.quavafen.stepaward.business.net.bean.NetworkResultHelper;
import com.quavafen.stepaward.business.net.bean.SensorsDistinctId;
import com.quavafen.stepaward.business.net.bean.calendar.CalendarResponse;
import com.quavafen.stepaward.business.net.bean.guide.GuideRewardInfo;
import com.quavafen.stepaward.business.presenter.BasePresenter;
import com.quavafen.stepaward.business.scene.launch.WebViewLaunchDialogNotifyHelper;
import com.quavafen.stepaward.business.sensorsAnalytics.SensorsAnalyticsUtil;
import com.quavafen.stepaward.business.sensorsAnalytics.SensorsModel;
import com.quavafen.stepaward.business.utils.LaunchAdUtils;
import com.quavafen.stepaward.business.utils.PreferencesManager;
import com.quavafen.stepaward.business.utils.ProductUtils;
import com.quavafen.stepaward.business.utils.XLogUtils;
import com.quavafen.stepaward.business.web.SceneSdkWebFragment;
import com.quavafen.stepaward.module.charge.ChargeHelper;
import com.quavafen.stepaward.module.dialog.newUser.NewUserGetRewardDialog;
import com.quavafen.stepaward.module.dialog.newUser.NewUserRewardDialog;
import com.quavafen.stepaward.module.dialog.protocol.ProtocolDialog;
import com.quavafen.stepaward.module.dialog.sign.SignTimerController;
import com.quavafen.stepaward.module.eyeprotect.EyeProtectParams;
import com.quavafen.stepaward.module.fragment.EmptyFragment;
import com.quavafen.stepaward.module.fragment.IdiomFragment;
import com.quavafen.stepaward.module.fuli.fragment.FuLiFragment;
import com.quavafen.stepaward.module.game.QBGameSdkFragment;
import com.quavafen.stepaward.module.main.bean.MainTabBean;
import com.quavafen.stepaward.module.main.bean.UpgradeApp;
import com.quavafen.stepaward.module.main.model.CalendarHelper;
import com.quavafen.stepaward.module.main.model.MainCacheDataModel;
import com.quavafen.stepaward.module.main.model.MainModel;
import com.quavafen.stepaward.module.main.view.IMainActivity;
import com.quavafen.stepaward.module.mine.MineFragment;
import com.quavafen.stepaward.module.mineSetting.SettingMineFragment;
import com.quavafen.stepaward.module.news.NewsWrapperFragment;
import com.quavafen.stepaward.module.permission.EasyPermissionUtils;
import com.quavafen.stepaward.module.steppage.StepFragment;
import com.obraren.sceneadsdk.ad.loader.pipigame.PipiGameActivity;
import com.obraren.sceneadsdk.core.SceneAdSdk;
import com.obraren.sceneadsdk.eyeprotect.EyeProtectNetHelper;
import com.obraren.sceneadsdk.statistics.StatisticsManager;
import com.obraren.sceneadsdk.wheel.WheelActivity1;
import com.obbevan.eyeprotectionlib.utils.CommonUtils;
import com.obbevan.eyeprotectionlib.utils.ShowFloatWindowUtils;
import com.obbevan.upgradeapp.ForceUpgradeAppDialog;
import com.obbevan.upgradeapp.UpgradeAppDialog;
import com.obbevan.upgradeapp.UpgradeSensorsAnalytics;
import com.obbevan.upgradeapp.utils.AppUtils;
import com.obbevan.upgradeapp.utils.UpgradeAppDialogUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MainPresenter implements BasePresenter {

    /**
     * SharedPreferences file that holds only the floating-coin display count.
     */
    private static final String PREFERENCE_NAME = "sp_main_module";
    private static final String KEY_COUNT_SHOW_FLOAT_MONEY = "key_show_money_float";

    @Nullable
    Context mContext;

    @Nullable
    MainModel mainModel;

    /**
     * Built once in the constructor and never cleared, so unlike mainModel it is still usable
     * after destroy.
     */
    final MainCacheDataModel mMainCacheDataModel;

    //是否已从缓存中读取到底部tab数据
    private boolean hasCache;

    /**
     * Created in the constructor, initialised only after the first user-info reply, and released
     * through releaseCharge.
     */
    private ChargeHelper mChargeHelper;


    @Nullable
    private IMainActivity mCallback;


    /**
     * Set first thing in destroy; network, timer and UI-thread callbacks read it so that replies
     * arriving after teardown do nothing.
     */
    private boolean mIsDestroy = false;
    /**
     * Volatile because it is read and written from network callbacks; once true, the post-update
     * sequence in loadTabAfterUpdateImei never runs again for this presenter.
     */
    private volatile boolean isUpdateInfo;
    /**
     * Counts timer ticks in requestActivityChannelForTimer and is reset to 0 when that timer
     * stops.
     */
    private int mTimerCountDown;
    @Nullable
    private Timer mTimer;

    //浮动金币展示次数，-1表示尚未从本地读取
    private int countOfFloatMoneyShow = -1;

    /**
     * These positions are indexes into the sorted tab list from initFragment, and stay -1 while no
     * matching tab exists, so setSignTab never matches a missing tab.
     */
    private int mMineTabIndex = -1;
    private int mSignIndex = -1;
    private int mStepIndex = -1;

    /**
     * Reading the flag also clears it, so only the first call after a fresh install returns true;
     * later calls, and every call on other products, return false.
     */
    public boolean needShowHome() {
        // 仅isGrowFruit的产品在首次安装时展示首页
        if (!ProductUtils.isGrowFruit()) return false;
        boolean isFirstInstall = mMainCacheDataModel.isFirstInstall();
        mMainCacheDataModel.setFirstInstall(false);
        return isFirstInstall;
    }


    /**
     * 能取到IMEI时记录标识位并返回true，否则返回本地缓存的标识位
     */
    private boolean hasPhoneStateCache() {
        if (!TextUtils.isEmpty(DeviceUtils.getIMEI(mContext))) {
            mMainCacheDataModel.savePhoneStateCache(true);
            return true;
        }
        return mMainCacheDataModel.hasPhoneStateCache();
    }

    /**
     * Stores the flag in the cache model; hasPhoneStateCache reads it back on later launches when
     * the IMEI is no longer readable.
     */
    private void savePhoneStateCache(boolean isAlways) {
        mMainCacheDataModel.savePhoneStateCache(isAlways);
    }

    /**
     * Runs the user-info update only when forced, when an IMEI is readable or was cached earlier,
     * or on API levels above 28, where regular apps cannot read the IMEI.
     */
    public void loadTabAfterUpdateImei(boolean forceUpdate) {
        if (mContext == null) {
            return;
        }
        if (isUpdateInfo) {
            return;
        }
        // When none of these hold, nothing is requested and the caller is expected to call again,
        // for example with forceUpdate true after the phone permission is granted.
        if (forceUpdate || hasPhoneStateCache() || Build.VERSION.SDK_INT > 28) {
            ActivityChannelUtil.updateAppUserInfo(mContext, info -> {
                // Checked again here because several requests may have been started before the
                // first reply arrived, or the presenter destroyed meanwhile.
                if (isUpdateInfo || mIsDestroy) {
                    return;
                }
                isUpdateInfo = true;
                getNewUserCoin();
                loadTabData(false);
                savePhoneStateCache(true);
                //开启定时获取渠道信息
                requestActivityChannelForTimer();
                //请求日历信息
                requestCalendar();
                if (mChargeHelper != null) {
                    mChargeHelper.init();
                }
            });
        }
    }

    /**
     * Fetches the server calendar config, adds every entry's text to CalendarHelper, and on first
     * permission grant writes one reminder per entry before telling the server the calendar is
     * marked.
     */
    private void requestCalendar() {
        if (mainModel == null || mMainCacheDataModel == null) {
            return;
        }

        mainModel.getCalendarData(new NetworkResultHelper<CalendarResponse>() {
            @Override
            public void onSuccess(CalendarResponse result) {
                if (result == null) {
                    return;
                }
                boolean showCalendar = result.isShowCalendar();
                boolean markCalendar = result.isMarkCalendar();
                boolean isFirstGetPermission = mMainCacheDataModel.isFirstGetCalendarPermission();
                ArrayList<CalendarResponse.CalendarListBean> calendarList = (ArrayList<CalendarResponse.CalendarListBean>) result.getCalendarList();
                if (calendarList != null) {
                    for (CalendarResponse.CalendarListBean bean : calendarList) {
                        CalendarHelper.addCalendarTextToSet(bean.getCalendarText());
                    }
                }
                // The permission is requested only if the server wants the calendar shown, it is
                // not yet marked, and this install has never asked before.
                if (showCalendar && !markCalendar && isFirstGetPermission) {
                    EasyPermissionUtils.statisticsPermission(mContext, "日历权限", "请求");
                    CalendarHelper.requestCalendarPermission(granted -> {
                        // The first-ask flag is cleared on both grant and refusal, so a refused
                        // user is not asked again.
                        mMainCacheDataModel.setFirstGetCalendarPermission(false);//防止拒绝权限后再次请求权限
                        if (!granted) {
                            return;
                        }
                        EasyPermissionUtils.statisticsPermission(mContext, "日历权限", "获取成功");
                        // calendarTime is parsed as "HH:mm"; a null, malformed or short value
                        // leaves the 10:00 default, or the hour alone if only the minute fails.
                        String timeStr = result.getCalendarTime();
                        int hour = 10;
                        int minute = 0;
                        try {
                            String[] arr = timeStr.split(":");
                            hour = Integer.parseInt(arr[0]);
                            minute = Integer.parseInt(arr[1]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (granted && calendarList != null) {
                            // Reminders start today and move forward one day per entry; for
                            // example "21:30" with three entries gives today, tomorrow and the day
                            // after at 21:30.
                            Calendar calendar = Calendar.getInstance();
                            for (CalendarResponse.CalendarListBean calendarBean : calendarList) {
                                calendar.set(Calendar.HOUR_OF_DAY, hour);
                                calendar.set(Calendar.MINUTE, minute);
                                CalendarHelper.addCalendarEvent(mContext, calendarBean.getCalendarText(), calendar.getTimeInMillis());
                                calendar.add(Calendar.DAY_OF_MONTH, 1);
                            }
                            // Tells the server the calendar has been written, so later calls see
                            // markCalendar true and skip this block; the reply is ignored.
                            mainModel.markCalendarData(new NetworkResultHelper<CalendarResponse>() {

                                @Override
                                public void onSuccess(CalendarResponse result) {

                                }

                                @Override
                                public void onFail(CommonServerError error) {

                                }
                            }
                            );
                        }
                    });
                }
            }

            @Override
            public void onFail(CommonServerError error) {

            }
        }
        );
    }

    /**
     * Fetches the analytics distinct id, stores it through SensorsModel and logs the Sensors SDK
     * in under the same id, so both use one identity.
     */
    public void getDistinctId() {
        mainModel.getDistinctId(new NetworkResultHelper<SensorsDistinctId>() {
            @Override
            public void onSuccess(@Nullable SensorsDistinctId result) {
                if (result != null) {
                    SensorsModel.setDistinctId(mContext, result.getDistinctId());
                    SensorsDataAPI.sharedInstance().login(result.getDistinctId());
                }
            }

            @Override
            public void onFail(CommonServerError error) {

            }
        });
    }


    /**
     * The model, cache model, charge helper and CalendarHelper get the application context, while
     * mContext keeps the given context until destroy clears it.
     */
    public MainPresenter(Context mContext, IMainActivity callback) {
        this.mContext = mContext;
        Context appContext = this.mContext.getApplicationContext();
        mainModel = new MainModel(appContext);
        mMainCacheDataModel = new MainCacheDataModel(appContext);
        mChargeHelper = new ChargeHelper(appContext);
        CalendarHelper.init(appContext);
        this.mCallback = callback;
        mIsDestroy = false;
    }

    @Nullable
    public ArrayList<BaseFragment> initFragment(@Nullable List<MainTabBean> tabs) {
        ArrayList<BaseFragment> baseFragments = new ArrayList<>();
        // A null list gives null rather than an empty list, so callers must handle both.
        if (tabs == null) {
            return null;
        }
        //按index排序
        Collections.sort(tabs, (lhs, rhs) -> {
            // A null entry makes the comparator return -1 whichever side it is on, so the order of
            // null entries is not well defined; null entries also throw later when getType is
            // called.
            if (lhs == null || rhs == null) {
                return -1;
            } else if (lhs.getIndex() > rhs.getIndex()) {
                return 1;
            } else {
                return lhs.getIndex() < rhs.getIndex() ? -1 : 0;
            }
        });

        // The loop index is a position in the sorted tab list; because type 3 and unknown types
        // add no fragment, it may differ from the fragment's position in the returned list.
        for (int index = 0; index < tabs.size(); index++) {
            Bundle bundle = new Bundle();
            MainTabBean tab = tabs.get(index);

            BaseFragment baseFragment = null;
            int type = tab.getType();
            if (type == 1) {
                // Built-in tabs are chosen by id; an id not listed here gives no fragment, and the
                // tab is dropped.
                switch (tab.getId()) {
                    case 0:
                        mSignIndex = index;
                        baseFragment = new FuLiFragment();
                        break;
                    case 1:
                        baseFragment = new NewsWrapperFragment();
                        break;
                    case 2:
                        baseFragment = new QBGameSdkFragment();
                        break;
                    case 3:
                        mMineTabIndex = index;
                        baseFragment = new MineFragment();
                        break;
                    case 4:
                        baseFragment = new IdiomFragment();
                        break;
                    case 5:
                        //点击时跳转其他页面，这里只放空Fragment占位
                        baseFragment = new EmptyFragment();
                        break;
                    case 6:
                        //点击时跳转其他页面，这里只放空Fragment占位
                        baseFragment = new EmptyFragment();
                        break;
                    case 7:
                        mStepIndex = index;
                        baseFragment = new StepFragment();
                        break;
                    case 8:
                        // Ids 3 and 8 both set mMineTabIndex, so if both appear, the later one in
                        // sorted order wins.
                        mMineTabIndex = index;
                        baseFragment = new SettingMineFragment();
                        break;
                }
            } else if (type == 2) {
                // Type 2 tabs are web pages; the fragment reads the URL from key_tab_url in its
                // arguments.
                baseFragment = new SceneSdkWebFragment();
            } else if (type == 3) {
                // 该类型不创建Fragment
            } else if (type == 4) {
                // Type 4 tabs get a placeholder fragment, because clicking them is handled by
                // gotoSdkJumpProtocol instead.
                baseFragment = new EmptyFragment();
            }
            if (baseFragment != null) {
                bundle.putInt("key_tab_id", tab.getId());
                bundle.putString("key_tab_url", tab.getUrl());
                bundle.putString("key_tab_name", tab.getTitle());
                baseFragment.setArguments(bundle);
                baseFragments.add(baseFragment);
            }
        }
        return baseFragments;
    }


    /**
     * Launches the SceneAdSdk page named by the tab's style for type 4 tabs; returns true only
     * when the launch call did not throw, so false tells the caller to handle the click normally.
     */
    public boolean gotoSdkJumpProtocol(@NonNull MainTabBean tab, Context context) {
        if (tab != null && tab.getType() == 4) {
            try {
                SceneAdSdk.launch(context, tab.getStyle());
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * Runs on a worker thread. An empty cache string or a parse failure sends null tabs. hasCache
     * is set only after a successful parse of a non-empty list.
     */
    private void tryLoadCacheTabData() {
        // Reads and parses the cache on a worker thread; updateTab then moves the result to the UI
        // thread.
        ThreadUtils.runInGlobalWorkThread(() -> {
            if (mMainCacheDataModel == null) {
                return;
            }
            String tabCache = mMainCacheDataModel.getMainTabCache();
            if (TextUtils.isEmpty(tabCache)) {
                updateTab(null);
                return;
            }
            try {
                List<MainTabBean> data = JSON.parseArray(tabCache, MainTabBean.class);
                // hasCache is passed to updateTabView so the view can tell cached tabs from server
                // tabs.
                hasCache = data != null && data.size() > 0;
                updateTab(data);
            } catch (Exception e) {
                e.printStackTrace();
                updateTab(null);
            }
        });
    }

    /**
     * Public form always pushes the parsed tabs to the view.
     */
    public void loadTabData(boolean isShowErrorTips) {
        loadTabData(isShowErrorTips, true);
    }

    /**
     * On success the raw "data" string is cached and, when isUpdateTab is true, sent to the view;
     * on a network error or a JSONException the cached tabs are used instead, with an optional
     * toast.
     */
    private void loadTabData(boolean isShowErrorTips, boolean isUpdateTab) {
        try {
            mainModel.getBottomTabList(jsonObject -> {
                try {
                    List<MainTabBean> mainTabBeans = JSON.parseArray(jsonObject.optString("data"), MainTabBean.class);
                    // The raw string is cached only when it parses to a list, so later fallback
                    // reads parse the same text.
                    if (mainTabBeans != null && mMainCacheDataModel != null) {
                        mMainCacheDataModel.addCacheContent(jsonObject.optString("data"));
                    }
                    if (isUpdateTab) {
                        updateTab(mainTabBeans);
                    }
                } catch (Exception e) {
                    // A parse failure sends null tabs to the view and does not fall back to the
                    // cache.
                    updateTab(null);
                }
            }, volleyError -> {
                tryLoadCacheTabData();
                if (isShowErrorTips) {
                    showErrorToast();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            tryLoadCacheTabData();
            if (isShowErrorTips) {
                showErrorToast();
            }
        }
    }

    private void showErrorToast() {
        ToastUtils.showSingleToast(mContext, "网络开小差，请重新点击");
    }

    /**
     * Checks mIsDestroy both before posting and on the UI thread, because destroy may run between
     * the two and null the callback.
     */
    private void updateTab(List<MainTabBean> tabs) {
        if (mIsDestroy) {
            return;
        }
        ThreadUtils.runInUIThread(() -> {
            if (mIsDestroy) {
                return;
            }
            mCallback.updateTabView(tabs, hasCache);
        });
    }

    @Override
    public void destroy() {
        // The flag is set before the timer, callback, model and context are cleared, so callbacks
        // already in flight see it and return.
        mIsDestroy = true;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mCallback = null;
        mainModel = null;
        mContext = null;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    /**
     * The -1 sentinel makes the first call read the stored count; later calls return the in-memory
     * value.
     */
    public int getFloatMoneyShowCount() {
        if (countOfFloatMoneyShow == -1) {
            countOfFloatMoneyShow = mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).
                    getInt(KEY_COUNT_SHOW_FLOAT_MONEY, 0);
        }
        return countOfFloatMoneyShow;
    }


    /**
     * Increments the in-memory count and writes it back asynchronously with apply; for example, a
     * stored 3 read by getFloatMoneyShowCount becomes 4. If called before any get, the -1 sentinel
     * is what gets incremented.
     */
    public void setFloatMoneyShowCount() {
        ++countOfFloatMoneyShow;
        mContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit()
                .putInt(KEY_COUNT_SHOW_FLOAT_MONEY, countOfFloatMoneyShow).
                        apply();
    }

    private void goToPPGame(@Nullable Context context) {
        if (context == null) {
            return;
        }
        context.startActivity(new Intent(context, PipiGameActivity.class));
    }

    private void goToWheelActivity(@Nullable Context context) {
        if (context == null) {
            return;
        }
        context.startActivity(new Intent(context, WheelActivity1.class));
    }


    /**
     * Ids 5 and 6 match the placeholder tabs from initFragment and open a separate activity; any
     * other id returns false so the caller switches tabs normally.
     */
    public boolean goToOtherPageByTabId(Context context, int id) {
        boolean result = true;
        switch (id) {
            case 5:
                goToPPGame(context);
                break;
            case 6:
                goToWheelActivity(context);
                break;
            default:
                result = false;
        }
        return result;
    }

    public int getMineTabIndex() {
        return mMineTabIndex;
    }

    /**
     * 获取渠道信息
     */
    private void getActivityChannel() {
        // Skips the request when a channel is already stored locally.
        if (!TextUtils.isEmpty(ActivityChannelUtil.getActivityChannel(mContext))) {
            return;
        }
        mainModel.getActivityChannel(jsonObject -> {
            if (jsonObject != null) {
                JSONObject data = jsonObject.optJSONObject("data");
                XLogUtils.channelLog("getActivityChannel : " + data);
                if (data != null) {
                    String channel = data.optString("activityChannel");
                    boolean isNewVer = data.optBoolean("isNewVer");
                    // isNewVer sets ActivityChannelUtil's can-load flag, which the polling timer
                    // checks on each tick; false stops the polling.
                    ActivityChannelUtil.setNetActivityChannel(channel);
                    ActivityChannelUtil.setCanLoad(isNewVer);
                    // The same channel is pushed to the ad SDK and the analytics helper so all
                    // three agree.
                    SceneAdSdk.updateActivityChannel(channel);
                    SensorsAnalyticsUtil.setActivityChannel(channel);
                }
            }
        }, volleyError -> {
        });
    }

    /**
     * 新用户奖励
     */
    private void getNewUserCoin() {
        if (mainModel == null) {
            return;
        }
        // Both outcomes reach onGuideRewardDialog, with null on failure, so the view always gets
        // one answer.
        mainModel.getNewUserCoin(new NetworkResultHelper<GuideRewardInfo>() {
            @Override
            public void onSuccess(GuideRewardInfo result) {
                if (mCallback != null) {
                    mCallback.onGuideRewardDialog(result);
                }
            }

            @Override
            public void onFail(CommonServerError error) {
                if (mCallback != null) {
                    mCallback.onGuideRewardDialog(null);
                }
            }
        });
    }


    /**
     * Starts polling only when loading is allowed and no channel is stored, and never starts a
     * second timer while one exists.
     */
    private void requestActivityChannelForTimer() {
        //允许加载且本地渠道缓存为空时，每5秒重新请求一次，最多10次
        if (ActivityChannelUtil.isCanLoad() && TextUtils.isEmpty(ActivityChannelUtil.getActivityChannel(mContext))) {
            if (mTimer != null) {
                return;
            }
            mTimer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    if (mIsDestroy) {
                        return;
                    }
                    // With a 0 ms delay and a 5000 ms period, ticks 1 to 10 request the channel,
                    // and the eleventh tick, or any earlier tick where a channel was stored or
                    // loading was disabled, cancels the timer.
                    mTimerCountDown++;
                    if (ActivityChannelUtil.isCanLoad() && TextUtils.isEmpty(ActivityChannelUtil.getActivityChannel(mContext)) && mTimerCountDown <= 10) {
                        getActivityChannel();
                    } else {
                        // The timer thread clears mTimer itself, so a later call to this method
                        // can start a new timer.
                        mTimerCountDown = 0;
                        mTimer.cancel();
                        mTimer = null;
                    }
                }
            };
            try {
                mTimer.schedule(timerTask, 0, 5000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取启动广告的展示时间配置
     */
    public void getLaunchAdShowDtTime() {
        // Any missing data, parse error or network error sets SHOW_AD_DT_TIME to 0.
        mainModel.getLaunchAdShowDtTime(jsonObject -> {
            if (jsonObject == null || jsonObject.isNull("data")) {
                LaunchAdUtils.SHOW_AD_DT_TIME = 0;
                return;
            }
            try {
                LaunchAdUtils.SHOW_AD_DT_TIME = jsonObject.optInt("data");
            } catch (Exception e) {
                LaunchAdUtils.SHOW_AD_DT_TIME = 0;
            }
        }, volleyError -> {
            LaunchAdUtils.SHOW_AD_DT_TIME = 0;
        });
    }

    /**
     * Both the sign tab and the step tab count as the sign tab; the result sets the global flag
     * and tells SignTimerController whether the sign tab is visible.
     */
    public void setSignTab(int index) {
        LaunchAdUtils.IS_SIGN_TAB = index == mSignIndex || index == mStepIndex;
        SignTimerController.getInstance(mContext).setSignTabVisible(LaunchAdUtils.IS_SIGN_TAB);
    }

    public int getSignIndex() {
        return mSignIndex;
    }

    /**
     * Records a tab click with its position under the "tab_view" event.
     */
    public void trackTabSelected(int index) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("tab_view_index", index);
            jsonObject.put("tab_view_state", "点击");
            StatisticsManager.getInstance(mContext).track("tab_view", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Records a tab click by title under the "ck_Tab" event.
     */
    public void trackTabTitle(String title) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ck_name", title);
            StatisticsManager.getInstance(mContext).track("ck_Tab", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 快手媒体渠道：the activity channel the server gave this install names Kuaishou.
     */
    public boolean isKuaishouMedia() {
        // The match is case-insensitive because the channel is lowercased before the search.
        return ActivityChannelUtil.getActivityChannel(mContext).toLowerCase().contains("kuaishou");
    }

    /**
     * 请求升级app
     */
    public void upgradeApp() {
        // Every path that does not produce an UpgradeApp, whether data is null, parsing fails or
        // the request errors, calls onUpgradeDialogDismiss, so the caller always continues its
        // startup sequence.
        mainModel.getUpgradeAppUrl(jsonObject -> {
            try {
                if (jsonObject == null || jsonObject.isNull("data")) {
                    if (!mIsDestroy && mCallback != null) {
                        mCallback.onUpgradeDialogDismiss();
                    }
                    return;
                }
                JSONObject data = jsonObject.optJSONObject("data");
                UpgradeApp upgradeApp = JSON.parseObject(data.toString(), UpgradeApp.class);
                if (!mIsDestroy && mCallback != null) {
                    mCallback.onUpgradeApp(upgradeApp);
                }
            } catch (Exception e) {
                if (!mIsDestroy && mCallback != null) {
                    mCallback.onUpgradeDialogDismiss();
                }
            }
        }, volleyError -> {
            if (!mIsDestroy && mCallback != null) {
                mCallback.onUpgradeDialogDismiss();
            }
        });
    }

    /**
     * 忽略更新app
     */
    public void ignoreUpgradeApp(int versionCode) {
        if (mainModel != null) {
            // Tells the server to skip this version code; the reply is ignored.
            mainModel.ignoreUpgradeApp(versionCode, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
        }
    }

    private UpgradeAppDialogUtils mUpgradeAppDialogUtils;

    /**
     * 显示升级app弹窗
     */
    public void showUpgradeDialog(UpgradeApp upgradeApp, FragmentManager fragmentManager) {
        if (mUpgradeAppDialogUtils == null) {
            mUpgradeAppDialogUtils = new UpgradeAppDialogUtils();
        }
        if (upgradeApp.getForceUpdate() == 0) {
            mUpgradeAppDialogUtils.showUpgradeAppDialog(fragmentManager, upgradeApp.getUrl(), upgradeApp.getVersion(), upgradeApp.getAppVersionCode(), upgradeApp.getDocList(), new UpgradeAppDialog.OnUpgradeAppDialogListener() {
                @Override
                public void onTemporaryNoUpgrade(boolean isIgnoreVersion, int versionCode) {
                    // Ignoring a version reports it to the server and records a separate ignore
                    // event, in addition to the postpone event that is always recorded.
                    if (isIgnoreVersion) {
                        ignoreUpgradeApp(versionCode);
                        UpgradeSensorsAnalytics analytics = AppUtils.getGradeSensorsAnalytics("非强制升级弹窗", "忽略此版本", versionCode);
                        StatisticsManager.getIns(mContext).doStatistics(analytics.getEventName(), analytics.getValues());
                    }
                    UpgradeSensorsAnalytics analytics = AppUtils.getGradeSensorsAnalytics("非强制升级弹窗", "暂不升级", versionCode);
                    StatisticsManager.getIns(mContext).doStatistics(analytics.getEventName(), analytics.getValues());
                }

                @Override
                public void onUpgrade(int versionCode) {
                    UpgradeSensorsAnalytics analytics = AppUtils.getGradeSensorsAnalytics("非强制升级弹窗", "立即升级", versionCode);
                    StatisticsManager.getIns(mContext).doStatistics(analytics.getEventName(), analytics.getValues());
                }

                @Override
                public void onDismissDialog(boolean isIgnoreVersion, int versionCode) {
                    // Only the optional dialog reports dismissal to the callback; the forced
                    // dialog's dismiss handler records analytics only.
                    if (!mIsDestroy && mCallback != null) {
                        mCallback.onUpgradeDialogDismiss();
                    }
                    if (isIgnoreVersion) {
                        ignoreUpgradeApp(versionCode);
                        UpgradeSensorsAnalytics analytics = AppUtils.getGradeSensorsAnalytics("非强制升级弹窗", "忽略此版本", versionCode);
                        StatisticsManager.getIns(mContext).doStatistics(analytics.getEventName(), analytics.getValues());
                    }
                    UpgradeSensorsAnalytics analytics = AppUtils.getGradeSensorsAnalytics("非强制升级弹窗", "关闭弹窗", versionCode);
                    StatisticsManager.getIns(mContext).doStatistics(analytics.getEventName(), analytics.getValues());
                }
            });
            UpgradeSensorsAnalytics analytics = AppUtils.getGradeSensorsAnalytics("非强制升级弹窗", "弹框展示", upgradeApp.getAppVersionCode());
            StatisticsManager.getIns(mContext).doStatistics(analytics.getEventName(), analytics.getValues());
        } else {
            mUpgradeAppDialogUtils.showForceUpgradeAppDialog(fragmentManager, upgradeApp.getUrl(), upgradeApp.getVersion(), upgradeApp.getAppVersionCode(), upgradeApp.getDocList(), new ForceUpgradeAppDialog.OnUpgradeAppDialogListener() {
                @Override
                public void onUpgrade(int versionCode) {
                    UpgradeSensorsAnalytics analytics = AppUtils.getGradeSensorsAnalytics("强制升级弹窗", "立即升级", versionCode);
                    StatisticsManager.getIns(mContext).doStatistics(analytics.getEventName(), analytics.getValues());
                }

                @Override
                public void onDismissDialog(int versionCode) {
                    UpgradeSensorsAnalytics analytics = AppUtils.getGradeSensorsAnalytics("强制升级弹窗", "关闭弹窗", versionCode);
                    StatisticsManager.getIns(mContext).doStatistics(analytics.getEventName(), analytics.getValues());
                }
            });
            UpgradeSensorsAnalytics analytics = AppUtils.getGradeSensorsAnalytics("强制升级弹窗", "弹框展示", upgradeApp.getAppVersionCode());
            StatisticsManager.getIns(mContext).doStatistics(analytics.getEventName(), analytics.getValues());
        }
    }

    /**
     * Holds the last content shown, so showProtocolDialogByClickCover can show it again.
     */
    private String mProtocolDialogContent;

    /**
     * 获取协议配置
     * <p>
     * policyFlag 为false时回调的第一个参数为true
     * protocolContent 协议内容
     */
    public void getProtocolConfig(Context context) {
        // A stored agreement skips the request and reports (false, null) immediately.
        boolean agreeProtocol = PreferencesManager.getDefaultSharedPreference(context)
                .getBoolean("protocolDialogAgreeKey", false);
        if (agreeProtocol) {
            if (!mIsDestroy && mCallback != null) {
                mCallback.onProtocolConfig(false, null);
            }
        } else {
            mainModel.reqProtocolConfig(new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    boolean isAgreeProtocol = false;
                    String content = null;
                    try {
                        if (response != null && !response.isNull("data")) {
                            JSONObject jsonObject = response.optJSONObject("data");
                            // policyFlag defaults to true when absent, which gives false here.
                            isAgreeProtocol = !jsonObject.optBoolean("policyFlag", true);
                            content = jsonObject.optString("protocolContent", "");
                        }
                    } catch (Exception e) {

                    } finally {
                        // The finally block makes sure the callback runs even when parsing throws,
                        // using whatever values were set; a reply without data gives (false,
                        // null).
                        if (!mIsDestroy && mCallback != null) {
                            mCallback.onProtocolConfig(isAgreeProtocol, content);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (!mIsDestroy && mCallback != null) {
                        mCallback.onProtocolConfig(false, null);
                    }
                }
            });
        }
    }

    /**
     * 展示协议弹窗
     */
    public void showProtocolDialog(Activity activity, String content, boolean notifyWebWhenClickCover) {
        mProtocolDialogContent = content;
        ProtocolDialog protocolDialog = new ProtocolDialog(activity, content);
        protocolDialog.setOnProtocolDialogListener(new ProtocolDialog.OnProtocolDialogListener() {
            @Override
            public void onDismiss(boolean isAgreeProtocol) {
                if (!mIsDestroy && mCallback != null) {
                    mCallback.onProtocolDialog(isAgreeProtocol);
                }
                // The web page is notified and a LaunchEvent(1) is posted only when this dialog
                // was opened from the cover click and the user agreed.
                if (notifyWebWhenClickCover && isAgreeProtocol) {
                    //通知web启动弹窗已关闭
                    WebViewLaunchDialogNotifyHelper.notifyWebAfterLaunch(true);
                    EventBus.getDefault().post(new LaunchEvent(1));
                }
            }
        });
        protocolDialog.show();
    }

    /**
     * 用上次的协议内容重新展示协议弹窗，同意后通知web
     */
    public void showProtocolDialogByClickCover(Activity activity) {
        // Reuses mProtocolDialogContent, which is null if showProtocolDialog has not run yet.
        showProtocolDialog(activity, mProtocolDialogContent, true);
    }

    /**
     * 显示新用户奖励弹窗
     *
     * @param dialogType "stepNewUserRewardDialog" 新用户奖励，"stepNewUserGetRewardDialog" 领取新用户奖励
     */
    public void showDialog(Activity activity, String dialogType, JSONObject jsonObject) {
        // The two checks are separate, and each shows nothing when jsonObject is null; a null
        // dialogType throws inside the try and is caught, so no dialog appears.
        try {
            if (dialogType.equals("stepNewUserRewardDialog") && jsonObject != null) {
                String newUserReward = jsonObject.optString("newUserReward", "");
                NewUserRewardDialog dialog = new NewUserRewardDialog(activity, newUserReward);
                dialog.show();
            }
            if (dialogType.equals("stepNewUserGetRewardDialog") && jsonObject != null) {
                String newUserReward = jsonObject.optString("newUserReward", "");
                NewUserGetRewardDialog dialog = new NewUserGetRewardDialog(activity, newUserReward);
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 使用sdk里的网络请求获取护眼相关配置
     */
    public void requestEyeProtectConfig(Context context) {
        EyeProtectNetHelper eyeProtectNetHelper = new EyeProtectNetHelper(context);
        eyeProtectNetHelper.requestEyeProtectConfig(new EyeProtectNetHelper.OnEyeProtectConfigListener() {
            @Override
            public void onConfigData(boolean isEyeProtectOpen, boolean showTipsOnHomeTabView, boolean hideFloatView) {
                // Both flags are stored locally every time; the float-window library's own switch
                // is turned off and its window hidden only when protection is closed and the
                // server asks for the float view to be hidden.
                EyeProtectParams.saveEyeProtectSwitch(isEyeProtectOpen, context);
                EyeProtectParams.saveEyeProtectGuide(showTipsOnHomeTabView, context);
                if (!isEyeProtectOpen && hideFloatView) {
                    CommonUtils.saveEyeProtectSwitch(context, false);
                    ShowFloatWindowUtils.getInstance(context).hide(true);
                }
            }
        });
    }

    public void releaseCharge() {
        if (mChargeHelper != null) {
            mChargeHelper.release();
        }
    }

    /**
     * Matches the ids that goToOtherPageByTabId opens as separate pages, so callers can check
     * before switching tabs.
     */
    public boolean isGoToOtherPageByTabId(int tabId) {
        return tabId == 5 || tabId == 6;
    }
}
