/*
 * Runs a flow that first asks for storage access, then sets up the auto-permission SDK with a
 * fixed list of four permission entries and shows a tips dialog that offers a coin reward. The
 * presenter reports the coin amount and the reward flag back through onGetAwardCoin, which opens
 * the dialog. The dialog button either hands control to the SDK's permission list screen or
 * credits coins and launches a reward page through LaunchUtils. startPermission has to run first,
 * because it stores the activity that the dialog, the SDK calls and the launch code all use.
 * isAllPermissionGrant works on its own and reports its answer only by posting an event on the
 * default EventBus.
 */
package com.quavafen.stepaward.module.autopermission;

import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.quavafen.stepaward.R;
import com.quavafen.stepaward.business.sensorsAnalytics.SensorsAnalyticsUtil;
import com.quavafen.stepaward.module.autopermission.event.CheckAllPermissionEvent;
import com.quavafen.stepaward.module.autopermission.presenter.AutoPermissionPresenter;
import com.quavafen.stepaward.module.autopermission.views.IAutoPermissionView;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.test.rommatch.activity.AutoPermissionHelper;
import com.test.rommatch.dialog.PermissionTipsDialog;
import com.test.rommatch.entity.AutoPermission;
import com.test.rommatch.entity.SdkParams;
import com.test.rommatch.util.PermissionUtil;
import com.test.rommatch.util.PermissionTipsHelper;
import com.obbevan.eyeprotectionlib.InitHelper;
import com.obraren.sceneadsdk.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.core.AdWorker;
import com.obraren.sceneadsdk.core.AdWorkerParams;
import com.obraren.sceneadsdk.launch.LaunchUtils;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * @describe 自启动权限
 */
public class AutoPermissionUtils implements IAutoPermissionView {

    /**
     * Built in the constructor with this object as its view. getAwardCoin fetches the coin info,
     * which comes back through onGetAwardCoin, and awardCoin credits the coins.
     */
    private AutoPermissionPresenter mAutoPermissionPresenter;
    /**
     * 权限列表页面的请求码
     */
    public static final int REQUEST_CODE_PERMISSION_LIST_ACTIVITY = 110;
    private AdWorkerParams mParams;
    private AdWorker mAdWorker;
    /**
     * Owns the tips dialog. onGetAwardCoin shows it, and closeDialog and autoPermissionSuccess
     * close or finish it through this helper.
     */
    private PermissionTipsHelper mPermissionTipsHelper;
    /**
     * Stays null until startPermission runs, so every UI step before that either checks it or does
     * nothing.
     */
    private FragmentActivity mFragmentActivity;
    /**
     * Set by the owner through setIsDestroy. While it is true, onGetAwardCoin stores the coin data
     * but does not show the dialog.
     */
    private boolean mIsDestroy = false;
    private boolean mIsLoadedAd = false;
    private boolean mIsLoadingAd = false;
    private boolean mIsCanShowAd = false;
    //金币数量
    private int mCoinNum;
    //是否领取过自启动金币
    private boolean mIsAward = true;

    /**
     * The context is used only by the presenter. The activity arrives later in startPermission.
     */
    public AutoPermissionUtils(Context context) {
        mAutoPermissionPresenter = new AutoPermissionPresenter(context, this);
        mPermissionTipsHelper = new PermissionTipsHelper();
    }

    /**
     * 开启自启动权限
     */
    public void startPermission(FragmentActivity activity) {
        // Stored before subscribing, because the consumer and every later callback read this field
        // rather than the parameter.
        mFragmentActivity = activity;
        // requestEachCombined emits one Permission whose granted is true only when both storage
        // permissions are granted. On denial nothing further happens: no coin request and no SDK
        // init.
        new RxPermissions(mFragmentActivity).requestEachCombined(
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE")
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            if (mAutoPermissionPresenter != null) {
                                // The coin amount and reward flag come back through
                                // onGetAwardCoin, and that is where the tips dialog opens.
                                mAutoPermissionPresenter.getAwardCoin(mFragmentActivity);
                            }
                            // Initialises the SDK with freshly built params. permission() checks
                            // hasInited, so if the button is clicked before init completes, the
                            // user only gets a toast.
                            if (mFragmentActivity != null) {
                                //初始化权限
                                AutoPermissionHelper.getInstance().init(mFragmentActivity, getSdkParams());
                            }
                        }
                    }
                });
    }

    /**
     * 判断权限是否都开启
     */
    public void isAllPermissionGrant(Context context) {
        // Builds new SdkParams on each call and returns nothing. Callers must subscribe to
        // CheckAllPermissionEvent on the default EventBus to receive the result.
        AutoPermissionHelper.getInstance().initWithoutDownload(context, getSdkParams(), new PermissionUtil.OnInitListener() {
            @Override
            public void onFinish() {
                // Read only inside onFinish, after the SDK has finished initialising with the
                // current permission map.
                boolean allPermissionAllow = PermissionUtil.isAllPermissionAllow();
                CheckAllPermissionEvent checkAllPermissionEvent = new CheckAllPermissionEvent();
                checkAllPermissionEvent.setGrant(allPermissionAllow);
                EventBus.getDefault().post(checkAllPermissionEvent);
            }
        });
    }

    public void setIsDestroy(boolean isDestroy) {
        mIsDestroy = isDestroy;
    }

    /**
     * Each call yields new params: debug off, permissions not limited, the fixed prdid, the device
     * OAID from InitHelper and the four-entry map from createPermissions.
     */
    private SdkParams getSdkParams() {
        SdkParams.Builder builder = new SdkParams.Builder()
                .isDebug(false)
                .isLimitPermission(false)
                .prdid("YOUR_PRDID")
                .oaid(InitHelper.getOAID())
                .permission(createPermissions());
        return builder.build();
    }


    /**
     * 创建权限列表
     *
     * @return Map
     */
    private Map<Integer, AutoPermission> createPermissions() {
        // Each entry is keyed by the same id passed to its AutoPermission (1, 100, 3, 2), so a
        // lookup by id finds that entry's own title and icon. HashMap does not keep insertion
        // order.
        Map<Integer, AutoPermission> permissions = new HashMap<>();
        AutoPermission floatPermission = new AutoPermission(1);
        floatPermission.setTitle("悬浮窗");
        floatPermission.setIcon(R.mipmap.ic_permission_list_float);
        permissions.put(1, floatPermission);

        AutoPermission backgroundPopupPermission = new AutoPermission(100);
        backgroundPopupPermission.setTitle("后台弹出界面");
        backgroundPopupPermission.setIcon(R.mipmap.ic_permission_list_background_jump);
        permissions.put(100, backgroundPopupPermission);

        AutoPermission autoPermission = new AutoPermission(3);
        autoPermission.setTitle("自启动");
        autoPermission.setIcon(R.mipmap.ic_permission_list_launch);
        permissions.put(3, autoPermission);

        AutoPermission notificationPermission = new AutoPermission(2);
        notificationPermission.setTitle("通知使用权");
        notificationPermission.setIcon(R.mipmap.ic_permission_list_notification);
        permissions.put(2, notificationPermission);
        return permissions;
    }

    /**
     * 开启自启动权限成功
     */
    public void autoPermissionSuccess(Context context) {
        // showTips toasts and closes the dialog only when mIsAward is true. finishPermission runs
        // either way.
        if (mFragmentActivity != null) {
            showTips(mFragmentActivity);
        }
        if (mPermissionTipsHelper != null) {
            mPermissionTipsHelper.finishPermission();
        }
        // Records the all-permissions success event for analytics against the given context.
        SensorsAnalyticsUtil.trackAutoPermissionEvent("allow_suc_t", "所有权限", context);
    }

    /**
     * 领取自启动金币成功
     */
    @Override
    public void onGetAwardCoin(int coinNum, boolean isAward) {
        // Both values are stored before the dialog is shown, because showAd later reads mCoinNum
        // as the reward and the click handler reads mIsAward.
        mCoinNum = coinNum;
        mIsAward = isAward;
        // If the activity is missing or the owner is marked destroyed, the values are kept but no
        // dialog appears.
        if (mFragmentActivity != null && !mIsDestroy) {
            mPermissionTipsHelper.show(mFragmentActivity, mCoinNum, mIsAward, new PermissionTipsDialog.OnDialogListener() {
                @Override
                public void onOpenClick(boolean isCanAutoOpen) {
                    SensorsAnalyticsUtil.trackAutoPermissionEvent("per_dialog_cli_t", "弹窗按钮点击", mFragmentActivity);
                    // Three outcomes. isCanAutoOpen true with mIsAward false calls showAd, which
                    // credits coins and launches the reward page. isCanAutoOpen true with mIsAward
                    // true only closes the dialog. isCanAutoOpen false opens the SDK list screen
                    // with request code 110.
                    if (isCanAutoOpen) {
                        mIsCanShowAd = true;
                        if (!mIsAward) {
                            showAd();
                        } else {
                            closeDialog();
                        }
                    } else {
                        mIsCanShowAd = false;
                        permission();
                    }
                }
            });
        }
    }

    private void permission() {
        // Before init completes, no screen opens and the user sees a short toast instead.
        if (AutoPermissionHelper.getInstance().hasInited()) {
            AutoPermissionHelper.getInstance().startAutoRequest(mFragmentActivity, REQUEST_CODE_PERMISSION_LIST_ACTIVITY);
        } else {
            Toast.makeText(mFragmentActivity, "sdk还未初始化完成", Toast.LENGTH_SHORT).show();
        }
    }

    //自启动
    private void showAd() {
        // Coins are credited before the reward page is launched, so the crediting does not depend
        // on the page being shown.
        if (mAutoPermissionPresenter != null) {
            mAutoPermissionPresenter.awardCoin(mFragmentActivity);
        }
        //显示福利中心广告
        JSONObject data = new JSONObject();
        try {
            // Builds {"type":"generalDialog","param":{"version":2,"config":{...}}}. For example,
            // mCoinNum of 50 puts "reward":50 into config, along with flow position "406" and a
            // single "知道了" button.
            data.put("type", "generalDialog");
            JSONObject params = new JSONObject();
            params.put("isShowAd", 1);
            params.put("flowPosition", "406");
            params.put("isShowDoubleBtn", 0);
            params.put("isShowMoreBtn", 1);
            params.put("moreBtnText", "知道了");
            //无入口
            params.put("moreBtnJumpType", -1);
            params.put("hasHideHeadImage", true);
            params.put("hasShowTitleImage", null);
            //显示奖励金币
            params.put("newUser", false);
            params.put("reward", mCoinNum);
            JSONObject json = new JSONObject();
            json.put("version", 2);
            json.put("config", params);
            data.put("param", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The payload is passed as a JSON string, and the tips dialog is closed right after the
        // launch call.
        LaunchUtils.launch(mFragmentActivity, data.toString());
        closeDialog();
    }

    /**
     * 初始化广告
     */
    private void initAd() {
        if (mAdWorker == null) {
            mParams = new AdWorkerParams();
            mAdWorker = new AdWorker(mFragmentActivity, "406", mParams, new SimpleAdListener() {

                @Override
                public void onAdLoaded() {
                    mIsLoadedAd = true;
                    if (mIsCanShowAd) {
                        mAdWorker.show();
                    }
                }

                @Override
                public void onAdFailed(String message) {
                    mIsLoadedAd = false;
                    mIsLoadingAd = false;
                }

                @Override
                public void onAdShowed() {
                }

                @Override
                public void onAdShowFailed() {
                    mIsLoadedAd = false;
                    mIsLoadingAd = false;
                }

                @Override
                public void onAdClicked() {
                }

                @Override
                public void onAdClosed() {
                    closeDialog();
                }

                @Override
                public void onVideoFinish() {
                    closeDialog();
                }

                @Override
                public void onStimulateSuccess() {
                }

                @Override
                public void onRewardFinish() {
                    if (mAutoPermissionPresenter != null) {
                        mAutoPermissionPresenter.awardCoin(mFragmentActivity);
                    }
                    closeDialog();
                }
            });
        }

        if (!mIsLoadingAd) {
            mIsLoadingAd = true;
            mAdWorker.load();
        }
    }

    /**
     * 关闭权限提示弹窗
     */
    public void closeDialog() {
        // Safe to call when no dialog is showing. It only forwards to the helper's dismiss.
        if (mPermissionTipsHelper != null) {
            mPermissionTipsHelper.dismiss();
        }
    }

    public void showTips(Context context) {
        // When mIsAward is false this does nothing, so the dialog is neither toasted nor closed
        // here.
        if (mIsAward) {
            Toast.makeText(context, "开启成功", Toast.LENGTH_LONG).show();
            closeDialog();
        }
    }
}
