/*
 * Keeps process-wide state for an automatic permission-request flow: labels per permission id, the
 * app's name and package, a map of AutoPermission entries by id, SDK parameters, and the RuleBean
 * that supplies settings intents. Callers get the singleton through getInstance and call an init
 * method to store the context and parameters. They then start requests with startAutoRequest or
 * startSinglePermission, which hand off to PermissionUtil. The accessors over sdkParams return
 * fixed defaults while no SdkParams is set, and getPermissionIntent resolves intents from the last
 * stored RuleBean. setContentView builds the accessibility fix client that onViewDestroy later
 * stops.
 */
package com.test.rommatch.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.ArrayMap;

import com.imusic.ringshow.accessibilitysuper.accessibility.AccessibilityClient;
import com.imusic.ringshow.accessibilitysuper.cmshow.PermissionFixClientImpl;
import com.imusic.ringshow.accessibilitysuper.model.rule.PermissionRuleBean;
import com.imusic.ringshow.accessibilitysuper.model.rule.RuleBean;
import com.imusic.ringshow.accessibilitysuper.ui.IAutoFixView;
import com.net.util.AppUtils;
import com.test.rommatch.entity.AutoPermission;
import com.test.rommatch.entity.SdkParams;
import com.test.rommatch.service.PermissionDownloadService;
import com.test.rommatch.util.PermissionUtil;
import com.test.rommatch.util.RomUtils;
import com.test.rommatch.util.SensorDataUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class AutoPermissionHelper {

    /**
     * Only the list-based init overload fills these two; the SdkParams overloads leave them as
     * they are. getDefaultSettingIntent builds its package data from sPkgName.
     */
    private static String sAppName = "";
    private static String sPkgName = "";
    /**
     * Label per permission id, read through getPermissionTips. An id with no entry, such as
     * PERMISSION_ALLOW_NOTIFY, gives null.
     */
    public static ArrayMap<Integer, String> permissionTips = new ArrayMap<>();

    public static final int PERMISSION_FLOAT_WINDOW = 1;
    public static final int PERMISSION_READ_NOTIFY = 2;
    public static final int PERMISSION_AUTO_START = 3;
    public static final int PERMISSION_BACKGROUND_ACTIVITY = 100;

    public static final int PERMISSION_SYSTEM_SETTING = 31;
    public static final int PERMISSION_LOCK_SCREEN_SHOW = 32;
    public static final int PERMISSION_ALLOW_NOTIFY = 10;

    public static final int REQUEST_CODE_PERMISSION_LIST_ACTIVITY = 100;

    static {
        // The float-window label is chosen once, when the class loads, from the RomUtils.isEmui
        // check.
        permissionTips.put(PERMISSION_FLOAT_WINDOW, RomUtils.isEmui() ? "显示在其他应用上层或悬浮窗" : "悬浮窗");
        permissionTips.put(PERMISSION_AUTO_START, "自启动");
        permissionTips.put(PERMISSION_READ_NOTIFY, "通知使用权");
        permissionTips.put(PERMISSION_SYSTEM_SETTING, "修改系统设置");
        permissionTips.put(PERMISSION_LOCK_SCREEN_SHOW, "锁屏显示");
        permissionTips.put(PERMISSION_BACKGROUND_ACTIVITY, "后台弹出界面");
        // Key -1 has no named constant here; it carries the default-app label.
        permissionTips.put(-1, "默认应用");
    }


    /**
     * Volatile field whose accessors are also synchronized. It starts as true and changes only
     * through foreStopBack(boolean).
     */
    private static volatile boolean foreStopBack = true;

    public synchronized static void foreStopBack(boolean foreStopBack) {
        AutoPermissionHelper.foreStopBack = foreStopBack;
    }

    public synchronized static boolean isForeStopBack() {
        return foreStopBack;
    }

    /**
     * Creates the instance on the first call and returns that same instance on later calls.
     */
    public static AutoPermissionHelper getInstance() {
        if (sInstance == null) {
            sInstance = new AutoPermissionHelper();
        }
        return sInstance;
    }

    /**
     * Declared as HashMap but backed by a LinkedHashMap, so iteration follows the order in which
     * init put the entries.
     */
    public static final HashMap<Integer, AutoPermission> sPermissionMap = new LinkedHashMap<>();

    /**
     * Assigned the very list that init receives, so later changes to that list show here but not
     * in sPermissionMap.
     */
    public static ArrayList<AutoPermission> sPermissionList;
    private PermissionFixClientImpl mIMPermissionFixClient;

    private static AutoPermissionHelper sInstance;

    private SdkParams sdkParams;

    private String mRomName;


    /**
     * Each init stores the context both weakly and in mSpareContext, and getContext falls back to
     * the strong copy once the weak one is cleared.
     */
    private WeakReference<Context> mContext;
    private Context mSpareContext;

    /**
     * Unlike initWithoutDownload, this passes no init listener, then starts
     * PermissionDownloadService and registers user properties. It does not set the app name,
     * package or permission map; only the list-based init does.
     */
    public void init(Context context, SdkParams sdkParams) {
        mContext = new WeakReference<Context>(context);
        mSpareContext = context;
        this.sdkParams = sdkParams;
        PermissionUtil.initAutoPermission(context, null);
        PermissionDownloadService.startDownload(context);
        SensorDataUtil.registerUserProperties();
    }

    /**
     * Same context and parameter setup as init, but onInitListener is handed to
     * PermissionUtil.initAutoPermission and no download or property registration starts.
     */
    public void initWithoutDownload(Context context, SdkParams sdkParams, PermissionUtil.OnInitListener onInitListener) {
        mContext = new WeakReference<Context>(context);
        mSpareContext = context;
        this.sdkParams = sdkParams;
        PermissionUtil.initAutoPermission(context, onInitListener);
    }


    /**
     * 是否在一键开启全部处理结束后、自动结束所有开启权限的Activity
     */
    private boolean autoFinishActWhenOneKeyFixFinish = true;

    public boolean isAutoFinishActWhenOneKeyFixFinish() {
        return autoFinishActWhenOneKeyFixFinish;
    }

    /**
     * 是否在一键开启全部处理结束后、自动结束所有开启权限的Activity
     */
    public void setAutoFinishActWhenOneKeyFixFinish(boolean autoFinish) {
        autoFinishActWhenOneKeyFixFinish = autoFinish;
    }

    /**
     * Returns this for chaining. When the weak context resolves, the app name and package are read
     * from the application context and the map is rebuilt from arrayList. It is cleared first so
     * ids from an earlier call do not linger. A repeated permission id replaces the earlier entry
     * in the map, while sPermissionList keeps both.
     */
    public AutoPermissionHelper init(Context context, ArrayList<AutoPermission> arrayList) {

        mContext = new WeakReference<Context>(context);
        mSpareContext = context;
        if (mContext.get() != null) {
            sAppName = AppUtils.getAppName(mContext.get().getApplicationContext(), mContext.get().getApplicationContext().getPackageName());
            sPkgName = mContext.get().getApplicationContext().getPackageName();
            sPermissionMap.clear();
            AutoPermissionHelper.sPermissionList = arrayList;
            for (int i = 0; i < arrayList.size(); i++) {
                AutoPermission permission = arrayList.get(i);
                sPermissionMap.put(permission.getPermissionId(), arrayList.get(i));
            }
        }

        return this;
    }

    /**
     * Defaults to restart false and, through the next overload, the limit-ignoring request.
     */
    public void startAutoRequest(Activity ctx, int requestCode) {
        startAutoRequest(ctx, requestCode, false);
    }

    public void startAutoRequest(Activity ctx, int requestCode, boolean restart) {
        startAutoRequest(ctx, requestCode, true, restart);
    }

    /**
     * The two PermissionUtil calls take the request code and restart in a different order.
     */
    public void startAutoRequest(Activity ctx, int requestCode, boolean ignoreLimit,
                                 boolean restart) {
        if (ignoreLimit) {
            PermissionUtil.startAutoRequestAllPermissionIgnoreLimit(ctx, requestCode, restart);
        } else {
            PermissionUtil.startAutoRequestAllPermission(ctx, restart, requestCode);
        }
    }

    /**
     * PermissionUtil takes the permission type before the request code here.
     */
    public void startSinglePermission(Activity ctx, int requestCode, int permissionType) {
        PermissionUtil.startAutoRequestSinglePermission(ctx, permissionType, requestCode);
    }

    public boolean hasInited() {
        return PermissionUtil.hasInited();
    }

    /**
     * Does nothing if the weak context has been cleared. Each call builds a fresh
     * PermissionFixClientImpl that replaces any earlier one, and the callback is attached before
     * init is called with the view.
     */
    public void setContentView(IAutoFixView contentView, AccessibilityClient.OnAccessibilityClientCallback accessibilityClientCallback) {
        if (mContext.get() != null) {
            mIMPermissionFixClient = new PermissionFixClientImpl(40, 0);
            mIMPermissionFixClient.setOnAccessibilityClientCallback(accessibilityClientCallback);
            mIMPermissionFixClient.init(mContext.get(), contentView);
        }
    }

    public static String getAppName() {
        return sAppName;
    }

    public static String getPkgName() {
        return sPkgName;
    }

    public void setPermissionRuleBean(RuleBean permissionRuleBean) {
        this.mRuleBean = permissionRuleBean;
    }

    public RuleBean getPermissionRuleBean() {
        return mRuleBean;
    }

    private RuleBean mRuleBean;

    /**
     * Walks the rule list in order and builds the intent from the first rule whose type matches.
     * Returns null when no RuleBean is set, its list is null, or no rule has that type.
     */
    public Intent getPermissionIntent(int type) {
        if (mRuleBean != null && mRuleBean.getPermissionRuleBeanList() != null) {
            for (PermissionRuleBean permissionRuleBean : mRuleBean.getPermissionRuleBeanList()) {
                if (permissionRuleBean.getType() != type) continue;
                return permissionRuleBean.getIntentBean().createIntent();
            }

        }
        return null;
    }

    /**
     * On API 9 and above this opens the app's details screen with data package:<sPkgName>, e.g.
     * package:com.example.app. The older branch targets the legacy InstalledAppDetails activity
     * and passes the package as an extra.
     */
    public Intent getDefaultSettingIntent() {
        Intent localIntent = new Intent();
        if (Build.VERSION.SDK_INT >= 9) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", sPkgName, null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", sPkgName);
        }
        return localIntent;
    }


    /**
     * Prefers the weakly held context and falls back to mSpareContext, which init sets to the same
     * object.
     */
    public Context getContext() {
        return mContext.get() != null ? mContext.get() : mSpareContext;
    }


    /**
     * Without SdkParams, debug defaults to true and limitPermission to false, and the string
     * getters below return an empty string.
     */
    public boolean isDebug() {
        if (null != sdkParams) {
            return sdkParams.isDebug();
        } else {
            return true;
        }
    }

    public boolean isLimitPermission() {
        if (null != sdkParams) {
            return sdkParams.isLimitPermission();
        } else {
            return false;
        }
    }

    public String getPrdid() {
        if (null != sdkParams) {
            return sdkParams.getPrdid();
        } else {
            return "";
        }
    }

    public String getChannelId() {
        if (null != sdkParams) {
            return sdkParams.getChannelId();
        } else {
            return "";
        }
    }

    public String getOaid() {
        if (null != sdkParams) {
            return sdkParams.getOaid();
        } else {
            return "";
        }
    }

    /**
     * Default 0 equals StyleManager.Style.STYLE_1, so without SdkParams the style1 resources are
     * chosen.
     */
    public int getStyle() {
        if (null != sdkParams) {
            return sdkParams.getStyle();
        } else {
            return 0;
        }
    }

    /**
     * Without a map, each call returns a new empty HashMap, so entries added to it are not kept.
     * Otherwise the SdkParams map itself is returned.
     */
    public Map<Integer, AutoPermission> getPermission() {
        if (null == sdkParams || null == sdkParams.getPermission()) {
            return new HashMap<>();
        } else {
            return sdkParams.getPermission();
        }
    }

    /**
     * 销毁view
     */
    public void onViewDestroy() {
        // The null check lets this run before setContentView has created a client.
        if (null != mIMPermissionFixClient) {
            mIMPermissionFixClient.stopControllerTimerTask();
        }
    }

    public static String getPermissionTips(int permissionId) {
        return permissionTips.get(permissionId);
    }

    public void setCurrentRemoteRomName(String currentRomName) {
        mRomName = currentRomName;
    }

    public String getCurrentRemoteRomName() {
        return mRomName;
    }
}
