/*
 * Drives a permission-guide SDK through AutoPermissionHelper. startPermission first asks for
 * storage read and write through RxPermissions; once both are granted it initialises the helper
 * and opens its automatic request flow. The two check methods initialise the helper without
 * download and report through OnCheckAllPermissionListener whether all configured permissions, or
 * only the floating-window one, are granted. Each of these calls builds a new SdkParams from
 * InitHelper's ids and the four-entry map from createPermissions.
 */
package com.obbevan.eyeprotectionlib.utils;

import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.imusic.ringshow.accessibilitysuper.permissionfix.PermissionHelper;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.test.rommatch.activity.AutoPermissionHelper;
import com.test.rommatch.entity.AutoPermission;
import com.test.rommatch.entity.SdkParams;
import com.test.rommatch.util.PermissionUtil;
import com.obbevan.eyeprotectionlib.InitHelper;
import com.obbevan.eyeprotectionlib.R;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class AutoPermissionUtils {
    /**
     * Set only by startPermission and read by permission() and the storage callback; null before
     * the first startPermission call.
     */
    private FragmentActivity mFragmentActivity;
    /**
     * Passed to startAutoRequest as the request code; public so the host activity can match it.
     */
    public final static int REQUEST_CODE_PERMISSION_LIST_ACTIVITY = 111;

    public AutoPermissionUtils(Context context) {
    }

    public void startPermission(FragmentActivity activity) {
        mFragmentActivity = activity;
        RxPermissions rxPermissions = new RxPermissions(mFragmentActivity);
        // requestEachCombined emits one Permission that is granted only if both storage
        // permissions are; on denial nothing further happens.
        rxPermissions.requestEachCombined("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE")
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            if (mFragmentActivity != null) {
                                // 初始化并缓存权限数据
                                AutoPermissionHelper.getInstance().init(mFragmentActivity, getSdkParams());
                                // 先判断是否初始化完成，已经初始化完成才允许执行一键跳转权限设置页面
                                permission();//申请权限
                            }
                        }
                    }
                });
    }

    /**
     * The result arrives later in onFinish, not before this method returns; a null listener just
     * drops it.
     */
    public void isAllPermissionGrant(Context context, OnCheckAllPermissionListener listener) {
        AutoPermissionHelper.getInstance().initWithoutDownload(context, getSdkParams(), new PermissionUtil.OnInitListener() {
            @Override
            public void onFinish() {
                boolean isGrant = PermissionUtil.isAllPermissionAllow();
                if (listener != null) {
                    listener.onCheckAllPermissionResult(isGrant);
                }
            }
        });
    }

    /**
     * Reports true only when the float-window check returns STATE_GRANTED; every other state
     * reports false.
     */
    public void isFloatWindowPermissionGrant(Context context, OnCheckAllPermissionListener listener) {
        AutoPermissionHelper.getInstance().initWithoutDownload(context, getSdkParams(), new PermissionUtil.OnInitListener() {
            @Override
            public void onFinish() {
                // 悬浮窗权限（类型 1）状态为 3 时视为已允许
                boolean isGrant = PermissionHelper.checkPermissionByType(context, AutoPermissionHelper.PERMISSION_FLOAT_WINDOW, 2) == PermissionHelper.STATE_GRANTED;
                if (listener != null) {
                    listener.onCheckAllPermissionResult(isGrant);
                }
            }
        });
    }

    public interface OnCheckAllPermissionListener {
        void onCheckAllPermissionResult(boolean isGrant);
    }

    /**
     * 构建SdkParams
     */
    private SdkParams getSdkParams() {
        // A fresh builder on each call, so every init gets the same settings and permission map.
        return new SdkParams.Builder()
                .isDebug(false)//调试开关，是否打开日志，在RELEASE时请改为false
                .isLimitPermission(false) //是否是限制版权限 ，若为 true，则 SDK 只会加载仅限制版权限
                .prdid(InitHelper.getPRDID()) //此处输入平台分配的 prdid ,一定要正确
                .oaid(InitHelper.getOAID()) //厂商 OAID
                .permission(createPermissions())//权限参数集合
                .build();
    }

    /**
     * 创建权限集合
     *
     * @return 权限集合
     */
    private Map<Integer, AutoPermission> createPermissions() {
        // Keys are the helper's permission type constants, one entry each for float window,
        // background popup, auto start and notification access.
        Map<Integer, AutoPermission> permissions = new HashMap<>();
        // 悬浮窗权限
        AutoPermission floatPermission = new AutoPermission(AutoPermissionHelper.PERMISSION_FLOAT_WINDOW);
        floatPermission.setTitle("悬浮窗");
        floatPermission.setIcon(R.mipmap.ic_permission_list_float);
        permissions.put(AutoPermissionHelper.PERMISSION_FLOAT_WINDOW, floatPermission);
        // 后台弹出界面权限
        AutoPermission backgroundPopupPermission = new AutoPermission(AutoPermissionHelper.PERMISSION_BACKGROUND_ACTIVITY);
        backgroundPopupPermission.setTitle("后台弹出界面");
        backgroundPopupPermission.setIcon(R.mipmap.ic_permission_list_background_jump);
        permissions.put(AutoPermissionHelper.PERMISSION_BACKGROUND_ACTIVITY, backgroundPopupPermission);
        // APP自启动权限配置
        AutoPermission appLaunchPermission = new AutoPermission(AutoPermissionHelper.PERMISSION_AUTO_START);
        appLaunchPermission.setTitle("自启动");
        appLaunchPermission.setIcon(R.mipmap.ic_permission_list_launch);
        permissions.put(AutoPermissionHelper.PERMISSION_AUTO_START, appLaunchPermission);
        // 通知权限配置
        AutoPermission notificationPermission = new AutoPermission(AutoPermissionHelper.PERMISSION_READ_NOTIFY);
        notificationPermission.setTitle("通知使用权");
        notificationPermission.setIcon(R.mipmap.ic_permission_list_notification);
        permissions.put(AutoPermissionHelper.PERMISSION_READ_NOTIFY, notificationPermission);

        return permissions;
    }

    private void permission() {
        // init was only just called in startPermission; if it has not finished, the user is asked
        // to try again instead of the request being started.
        if (AutoPermissionHelper.getInstance().hasInited()) {
            AutoPermissionHelper.getInstance().startAutoRequest(mFragmentActivity,REQUEST_CODE_PERMISSION_LIST_ACTIVITY);//申请权限
        } else {
            Toast.makeText(mFragmentActivity, "初始化中，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }

}
