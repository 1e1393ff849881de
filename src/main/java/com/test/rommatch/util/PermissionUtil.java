/*
 * Builds and caches the list of special permission items the app walks the user through, and
 * answers plain runtime-permission checks. initAutoPermission asks PermissionInitModel for a
 * config asynchronously, then fills two static lists from AutoPermissionHelper's permission map.
 * One list may be limited, the other is full. If the config is empty, it falls back to lists built
 * locally from ROM and SDK checks, hands the full list to AutoPermissionHelper.init, and sets
 * hasInited. The state checks and PermissionListActivity launchers all read those static lists, so
 * they see empty lists until that callback has run. A static permission-group table, filled once
 * at class load, backs the group checks.
 */
package com.test.rommatch.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.core.content.PermissionChecker;

import com.imusic.ringshow.accessibilitysuper.permissionfix.PermissionHelper;
import com.imusic.ringshow.accessibilitysuper.util.device.PhoneModelUtils;
import com.test.rommatch.R;
import com.test.rommatch.activity.AutoPermissionHelper;
import com.test.rommatch.activity.PermissionListActivity;
import com.test.rommatch.entity.AutoPermission;
import com.test.rommatch.model.PermissionInitModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionUtil {

    private static final String TAG = PermissionUtil.class.getSimpleName();
    /**
     * Items for the limited flow. initAutoPermission fills it, and getPermissionState and
     * isAllPermissionAllow read it. In the fallback branch it is replaced by a new list rather
     * than cleared.
     */
    private static ArrayList<AutoPermission> mAutoPermissionList = new ArrayList<>();
    /**
     * Full list of items. It is passed to AutoPermissionHelper.init and to every
     * PermissionListActivity launcher in this class.
     */
    private static ArrayList<AutoPermission> mAutoPermissionListNoLimit = new ArrayList<>();
    /**
     * Maps a permission group name to its member permissions. The static block fills it once, and
     * isGroupGranted reads it.
     */
    private static Map<String, List<String>> permissionGroup = new HashMap<>();

    /**
     * Set only at the end of initAutoPermission's callback and never reset, so it stays true after
     * the first completed init.
     */
    private static boolean hasInited = false;

    static {
        //储存权限组
        List<String> storagePermissionList = new ArrayList<>();
        storagePermissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        storagePermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionGroup.put(Manifest.permission_group.STORAGE, storagePermissionList);

        //电话 权限组
        List<String> phonePermissionList = new ArrayList<>();
        phonePermissionList.add(Manifest.permission.READ_CALL_LOG);
        phonePermissionList.add(Manifest.permission.WRITE_CALL_LOG);
        phonePermissionList.add(Manifest.permission.READ_PHONE_STATE);
        phonePermissionList.add(Manifest.permission.CALL_PHONE);
        phonePermissionList.add(Manifest.permission.PROCESS_OUTGOING_CALLS);
        // READ_PHONE_NUMBERS and ANSWER_PHONE_CALLS exist only from API 26, so older devices check
        // a five-entry phone group.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            phonePermissionList.add(Manifest.permission.READ_PHONE_NUMBERS);
            phonePermissionList.add(Manifest.permission.ANSWER_PHONE_CALLS);
        }
        permissionGroup.put(Manifest.permission_group.PHONE, phonePermissionList);
        //通讯录权限
        List<String> contactsPermissionList = new ArrayList<>();
        contactsPermissionList.add(Manifest.permission.GET_ACCOUNTS);
        contactsPermissionList.add(Manifest.permission.READ_CONTACTS);
        contactsPermissionList.add(Manifest.permission.WRITE_CONTACTS);
        permissionGroup.put(Manifest.permission_group.CONTACTS, contactsPermissionList);

        // Below API 29 the activity-recognition group has no entry, so isGroupGranted returns true
        // for it there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            List<String> sensor = new ArrayList<>();
            sensor.add(Manifest.permission.ACTIVITY_RECOGNITION);
            permissionGroup.put(Manifest.permission_group.ACTIVITY_RECOGNITION, sensor);
        }
    }


    /********************************* 原版权限 *************************************************/

    public static ArrayList<AutoPermission> generateAutoPermissions() {
        // Picks ready-made entries from AutoPermissionHelper's map in a fixed order: float window,
        // system setting, lock screen, background, auto start, notification. The last four are
        // added only when their need* check passes. Any type missing from the map is skipped, so
        // the result can be empty.
        ArrayList<AutoPermission> autoPermissionList = new ArrayList<>();
        Map<Integer, AutoPermission> limitPermissions = AutoPermissionHelper.getInstance().getPermission();

        if (limitPermissions.containsKey(AutoPermissionHelper.PERMISSION_FLOAT_WINDOW)) {
            AutoPermission floatPermission = limitPermissions.get(AutoPermissionHelper.PERMISSION_FLOAT_WINDOW);
            autoPermissionList.add(floatPermission);
        }

        if (limitPermissions.containsKey(AutoPermissionHelper.PERMISSION_SYSTEM_SETTING)) {
            AutoPermission audioPermission = limitPermissions.get(AutoPermissionHelper.PERMISSION_SYSTEM_SETTING);
            autoPermissionList.add(audioPermission);
        }

        if (needLockScreenPermission() && limitPermissions.containsKey(AutoPermissionHelper.PERMISSION_LOCK_SCREEN_SHOW)) {
            AutoPermission lockPermission = limitPermissions.get(AutoPermissionHelper.PERMISSION_LOCK_SCREEN_SHOW);
            autoPermissionList.add(lockPermission);
        }
        if (needBgStartPermission() && limitPermissions.containsKey(AutoPermissionHelper.PERMISSION_BACKGROUND_ACTIVITY)) {
            AutoPermission bgPermission = limitPermissions.get(AutoPermissionHelper.PERMISSION_BACKGROUND_ACTIVITY);
            autoPermissionList.add(bgPermission);
        }

        if (needAutoStartPermission() && limitPermissions.containsKey(AutoPermissionHelper.PERMISSION_AUTO_START)) {
            AutoPermission autoStartPermission = limitPermissions.get(AutoPermissionHelper.PERMISSION_AUTO_START);
            autoPermissionList.add(autoStartPermission);
        }

        if (needNotificationPermission() && limitPermissions.containsKey(AutoPermissionHelper.PERMISSION_READ_NOTIFY)) {
            AutoPermission notify = limitPermissions.get(AutoPermissionHelper.PERMISSION_READ_NOTIFY);
            autoPermissionList.add(notify);
        }
        return autoPermissionList;
    }

    /**
     * Builds fresh entries with local titles and icons instead of using AutoPermissionHelper's
     * map. Float window, system setting and notification are always added, and lock screen and
     * background only when their need* checks pass. The titles and icons must stay in step with
     * getAutoPermission.
     */
    public static ArrayList<AutoPermission> generateAutoPermissionsNoLimit() {
        ArrayList<AutoPermission> autoPermissionList = new ArrayList<>();
        AutoPermission floatPermission = new AutoPermission(AutoPermissionHelper.PERMISSION_FLOAT_WINDOW);
        floatPermission.setTitle("展示来电视频");
        floatPermission.setIcon(R.mipmap.ic_permission_list_float);
        autoPermissionList.add(floatPermission);

        AutoPermission audioPermission = new AutoPermission(AutoPermissionHelper.PERMISSION_SYSTEM_SETTING);
        audioPermission.setTitle("修改手机来电铃声");
        audioPermission.setIcon(R.mipmap.ic_permission_list_audio);
        autoPermissionList.add(audioPermission);

        if (needLockScreenPermission()) {
            AutoPermission lockPermission = new AutoPermission(AutoPermissionHelper.PERMISSION_LOCK_SCREEN_SHOW);
            lockPermission.setTitle("锁屏展示来电秀");
            lockPermission.setIcon(R.mipmap.ic_lockscreen);
            autoPermissionList.add(lockPermission);
        }
        if (needBgStartPermission()) {
            AutoPermission bgPermission = new AutoPermission(AutoPermissionHelper.PERMISSION_BACKGROUND_ACTIVITY);
            bgPermission.setTitle("允许后台弹出界面");
            bgPermission.setIcon(R.mipmap.ic_permission_list_background_jump);
            autoPermissionList.add(bgPermission);
        }

        // When RomUtils.isOppo() is true, the auto-start item needs needAutoStartPermission(). On
        // any other ROM it is always added, even where needAutoStartPermission() would return
        // false.
        if ((RomUtils.isOppo() && needAutoStartPermission()) || !RomUtils.isOppo()) {
            AutoPermission autoStartPermission = new AutoPermission(AutoPermissionHelper.PERMISSION_AUTO_START);
            autoStartPermission.setTitle("保持来电秀正常启动");
            autoStartPermission.setIcon(R.mipmap.ic_permission_list_launch);
            autoPermissionList.add(autoStartPermission);
        }

        AutoPermission notify = new AutoPermission(AutoPermissionHelper.PERMISSION_READ_NOTIFY);
        notify.setTitle("读取来电通知");
        notify.setIcon(R.mipmap.ic_permission_list_notification);
        autoPermissionList.add(notify);
        return autoPermissionList;
    }

    /********************************* 原版权限 *************************************************/

    /**
     * 获取所有权限
     *
     * @return
     */
    public static Map<String, List<String>> getAllPermissions() {
        // Returns the same map object the group checks read, not a copy.
        return permissionGroup;
    }

    /**
     * 是否已授权
     *
     * @param permission
     * @param context
     * @return
     */
    public static boolean isGranted(String permission, Context context) {
        // Below API 23 runtime permissions are granted at install time, so every check passes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            return PermissionChecker.checkSelfPermission(context, permission)
                    == PermissionChecker.PERMISSION_GRANTED;
        }
    }

    /**
     * 权限组
     *
     * @param permissionGroup
     * @return
     */
    public static boolean isGroupGranted(String permissionGroup, Context context) {
        // An unknown group name or an empty member list counts as granted.
        List<String> permissions = PermissionUtil.permissionGroup.get(permissionGroup);
        if (permissions == null || permissions.isEmpty()) {
            return true;
        }
        return isAllGranted(permissions, context);
    }

    /**
     * 是否全部授权完成
     *
     * @param permissions
     * @param context
     * @return
     */
    public static boolean isAllGranted(List<String> permissions, Context context) {
        // Stops at the first denied permission. An empty list leaves result true.
        boolean result = true;
        for (String permission : permissions) {
            result = isGranted(permission, context);
            if (!result) {
                break;
            }
        }
        return result;
    }

    public static ArrayList<AutoPermission> getAutoPermissionList() {
        // Returns the live static list. A reference taken before init may be replaced by the
        // fallback branch of initAutoPermission.
        return mAutoPermissionList;
    }

    public static ArrayList<AutoPermission> getAutoPermissionListNoLimit() {
        // Returns the live static list. The fallback branch of initAutoPermission can swap it for
        // a new object.
        return mAutoPermissionListNoLimit;
    }

    /**
     * 初始化自启动权限
     *
     * @param context
     */
    public static void initAutoPermission(Context context, OnInitListener lis) {
        // The result arrives in a callback, so the lists, hasInited and the listener are all
        // handled inside it.
        PermissionInitModel.getPermissionList(context, map -> {
            // An absent config is treated as an empty map, which sends control to the local
            // fallback below.
            Map<String, List<Integer>> permissionConfigMap = map.orElse(new HashMap<>());
            if (!permissionConfigMap.isEmpty()) {
                // Both lists are cleared before refilling, so a repeated init does not duplicate
                // entries.
                mAutoPermissionList.clear();
                mAutoPermissionListNoLimit.clear();
                StringBuilder sb = new StringBuilder();
                Map<Integer, AutoPermission> limitPermissions = AutoPermissionHelper.getInstance().getPermission();
                if (AutoPermissionHelper.getInstance().isLimitPermission()) {
                    // In limit mode the main list follows the "permission" key's order. Only types
                    // present in AutoPermissionHelper's map are kept, so unknown ids are dropped
                    // silently.
                    List<Integer> limitPermissionList = permissionConfigMap.get("permission");
                    for (Integer type : limitPermissionList) {
                        if (limitPermissions.containsKey(type)) {
                            AutoPermission autoPermission = limitPermissions.get(type);
                            sb.append(autoPermission.getTitle());
                            sb.append(" ");
                            mAutoPermissionList.add(autoPermission);
                        }
                    }
                    Log.e(TAG, "limit_permissions_show = " + sb.toString());
                }

                StringBuilder otherSb = new StringBuilder();
                // The "allpermission" key fills the full list. When limit mode is off, the same
                // entries also go into the main list, so both lists end up identical.
                List<Integer> allPermissionList = permissionConfigMap.get("allpermission");
                for (Integer type : allPermissionList) {
                    if (limitPermissions.containsKey(type)) {
                        AutoPermission autoPermission = limitPermissions.get(type);
                        mAutoPermissionListNoLimit.add(autoPermission);
                        if (!AutoPermissionHelper.getInstance().isLimitPermission()) {
                            mAutoPermissionList.add(autoPermission);
                        }
                        otherSb.append(autoPermission.getTitle());
                        otherSb.append(" ");
                    }
                }
                Log.e(TAG, "all_permissions_show = " + otherSb.toString());
            } else {
                // With no config, the main list depends on limit mode, while the full list is
                // always the locally generated one.
                if (AutoPermissionHelper.getInstance().isLimitPermission()) {
                    mAutoPermissionList = generateAutoPermissions();
                } else {
                    mAutoPermissionList = generateAutoPermissionsNoLimit();
                }
                mAutoPermissionListNoLimit = generateAutoPermissionsNoLimit();

            }

            // Runs on both branches, so AutoPermissionHelper always receives the full list before
            // hasInited flips.
            AutoPermissionHelper.getInstance().init(context, mAutoPermissionListNoLimit);
            hasInited = true;
            // The listener fires after state is set, so it can safely read the lists or call
            // hasInited().
            if (lis != null) {
                lis.onFinish();
            }
        });


    }
    public static boolean hasInited() {
        return hasInited;
    }

    public static AutoPermission getAutoPermission(int type) {
        // Always returns a new entry. A type not covered by the switch keeps no title or icon.
        AutoPermission permission = new AutoPermission(type);
        switch (type) {
            case AutoPermissionHelper.PERMISSION_FLOAT_WINDOW:
                permission.setTitle("展示来电视频");
                permission.setIcon(R.mipmap.ic_permission_list_float);
                break;
            case AutoPermissionHelper.PERMISSION_SYSTEM_SETTING:
                permission.setTitle("修改手机来电铃声");
                permission.setIcon(R.mipmap.ic_permission_list_audio);
                break;
            case AutoPermissionHelper.PERMISSION_LOCK_SCREEN_SHOW:
                permission.setTitle("锁屏展示来电秀");
                permission.setIcon(R.mipmap.ic_lockscreen);
                break;
            case AutoPermissionHelper.PERMISSION_BACKGROUND_ACTIVITY:
                permission.setTitle("允许后台弹出界面");
                permission.setIcon(R.mipmap.ic_permission_list_background_jump);
                break;
            case AutoPermissionHelper.PERMISSION_AUTO_START:
                permission.setTitle("保持来电秀正常启动");
                permission.setIcon(R.mipmap.ic_permission_list_launch);
                break;
            case AutoPermissionHelper.PERMISSION_READ_NOTIFY:
                permission.setTitle("读取来电通知");
                permission.setIcon(R.mipmap.ic_permission_list_notification);
                break;
            default:
                break;
        }
        return permission;
    }



    /**
     * @param activity
     */
    public static void startAutoRequestAllPermission(Activity activity) {
        // Every launcher overload passes the full list, not the limited one. This overload uses
        // restart = false.
        PermissionListActivity.startPermissionListActivity(activity, mAutoPermissionListNoLimit, false);
    }

    /**
     * @param activity
     * @param requestCode
     */
    public static void startAutoRequestAllPermission(Activity activity, int requestCode) {
        // Same as the plain launcher but forwards requestCode, so the caller gets a result
        // callback.
        PermissionListActivity.startPermissionListActivity(activity, mAutoPermissionListNoLimit, false, requestCode);
    }

    /**
     * @param restart
     * @param activity
     */
    public static void startAutoRequestAllPermission(Activity activity, boolean restart) {
        PermissionListActivity.startPermissionListActivity(activity, mAutoPermissionListNoLimit, restart);
    }

    /**
     * @param restart
     * @param activity
     * @param requestCode
     */
    public static void startAutoRequestAllPermission(Activity activity, boolean restart, int requestCode) {
        PermissionListActivity.startPermissionListActivity(activity, mAutoPermissionListNoLimit, restart, requestCode);
    }

    public static void startAutoRequestAllPermissionIgnoreLimit(Activity activity, boolean restart) {
        // Routes to PermissionListActivity's IgnoreLimit entry point with the same full list.
        PermissionListActivity.startPermissionListActivityIgnoreLimit(activity, mAutoPermissionListNoLimit, restart);
    }

    public static void startAutoRequestAllPermissionIgnoreLimit(Activity activity, int requestCode, boolean restart) {
        PermissionListActivity.startPermissionListActivityIgnoreLimit(activity, mAutoPermissionListNoLimit, requestCode, restart);
    }

    /**
     * @param type
     * @param activity
     */
    public static void startAutoRequestSinglePermission(int type, Activity activity) {
        // Defaults the request code to AutoPermissionHelper.REQUEST_CODE_PERMISSION_LIST_ACTIVITY.
        startAutoRequestSinglePermission(activity, type, AutoPermissionHelper.REQUEST_CODE_PERMISSION_LIST_ACTIVITY);
    }

    /**
     * @param requestCode
     * @param type
     * @param activity
     */
    public static void startAutoRequestSinglePermission(Activity activity, int type, int requestCode) {
        PermissionListActivity.startSinglePermissionListActivity(activity, type, requestCode);
    }

    /**
     * @param context
     * @return map<key,value> key:type,value:check result
     */
    public static Map<Integer, Boolean> getPermissionState(Context context) {
        // Keys are permission ids. If an id appears twice in the list, the later check overwrites
        // the earlier one.
        Map<Integer, Boolean> resultList = new HashMap<>();
        for (AutoPermission permission : mAutoPermissionList) {
            boolean result = PermissionHelper.checkPermissionByType(context, permission.getPermissionId(), 2) == PermissionHelper.STATE_GRANTED;
            resultList.put(permission.getPermissionId(), result);
        }
        return resultList;
    }

    /**
     * @param context
     * @return map<key,value> key:type,value:check result
     */
    public static Map<Integer, Boolean> getPermissionStateNoLimit(Context context) {
        Map<Integer, Boolean> resultList = new HashMap<>();
        // Same check as getPermissionState but over the full list.
        for (AutoPermission permission : mAutoPermissionListNoLimit) {
            boolean result = PermissionHelper.checkPermissionByType(context, permission.getPermissionId(), 2) == PermissionHelper.STATE_GRANTED;
            resultList.put(permission.getPermissionId(), result);
        }
        return resultList;
    }

    /**
     * alert check all permission
     *
     * @return
     */
    public static boolean isAllPermissionAllow() {

        // Uses the Context held by AutoPermissionHelper. Before init the limited list is empty, so
        // the result is true.
        Map<Integer, Boolean> resultList = getPermissionState(AutoPermissionHelper.getInstance().getContext());
        for (Map.Entry<Integer, Boolean> checkResult : resultList.entrySet()) {
            if (!checkResult.getValue()) {
                return false;
            }
        }
        return true;
    }

    /**
     * alert check all permission
     *
     * @return
     */
    public static boolean isAllPermissionAllowNoLimit() {

        // Same rule over the full list, which is also empty, and so true, before init.
        Map<Integer, Boolean> resultList = getPermissionStateNoLimit(AutoPermissionHelper.getInstance().getContext());
        for (Map.Entry<Integer, Boolean> checkResult : resultList.entrySet()) {
            if (!checkResult.getValue()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 是否需要显示vivo引导页面
     *
     * @param type
     * @return
     */
    public static boolean needShowVivoGuide(int type) {
        // Returns true only when RomUtils.isVivo() is true, the device is not
        // PhoneModelUtils.isVivoY66(), the API is 23 or lower, and the type is one of the four
        // listed. Example: auto start on API 24 returns false.
        if (!RomUtils.isVivo()) {
            return false;
        }

        if (PhoneModelUtils.isVivoY66()) {
            return false;
        }

        boolean needShow = false;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            switch (type) {
                case AutoPermissionHelper.PERMISSION_AUTO_START:
                case AutoPermissionHelper.PERMISSION_LOCK_SCREEN_SHOW:
                case AutoPermissionHelper.PERMISSION_BACKGROUND_ACTIVITY:
                case AutoPermissionHelper.PERMISSION_FLOAT_WINDOW:
                    needShow = true;
                    break;

            }
        }

        return needShow;
    }

    /**
     * 是否需要显示锁屏权限
     *
     * @return
     */
    public static boolean needLockScreenPermission() {
        if (RomUtils.isVivo()) {
            // Without a model string the item is shown by default.
            if (Build.MODEL == null) {
                return true;
            }
            // Models in this list skip the lock-screen item. Any other model under
            // RomUtils.isVivo() gets it.
            switch (Build.MODEL) {
                case "vivo X6S A":
                case "vivo Y51t L":
                case "vivo Y51A":
                case "vivo Y51":
                case "vivo Xplay6":
                case "vivo V3M A":
                case "vivo X6PlusD":
                case "vivo X6D":
                case "vivo X7Plus":
                case "vivo V3Max A":
                case "vivo X6A":
                case "vivo Y37":
                case "vivo X6Plus A":
                case "vivo Y31A":
                case "vivo Y35A":
                    return false;
                default:
                    return true;
            }
        } else if (RomUtils.isMiui()) {
            return true;
        }

        return false;
    }

    /**
     * 是否需要显示后台启动权限
     *
     * @return
     */
    public static boolean needBgStartPermission() {
        if (RomUtils.isMiui()) {
            return true;
        }
        // Under RomUtils.isVivo() the item is shown only above API 23. Example: API 23 gives
        // false, API 24 gives true.
        if (RomUtils.isVivo() && Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            return true;
        }

        return false;
    }

    /**
     * 是否需要显示自我启动权限
     *
     * @return
     */
    public static boolean needAutoStartPermission() {
        // When RomUtils.isOppo() is true, only the listed model and no other skips auto start.
        // RomUtils.isEmui() always needs it, and other ROMs never do.
        if (RomUtils.isOppo()) {
            if (Build.MODEL == null) {
                return true;
            }
            switch (Build.MODEL) {
                case "OPPO A83t":
                    return false;
                default:
                    return true;
            }
        } else if (RomUtils.isEmui()) {
            return true;
        }


        return false;
    }

    /**
     * 是否需要显示读取通知权限
     *
     * @return
     */
    public static boolean needNotificationPermission() {
        // Below API 26 every device needs it. From API 26 on, only RomUtils.isEmui() does.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true;
        }
        if (RomUtils.isEmui()) {
            return true;
        }
        return false;
    }

    /**
     * Called once each time initAutoPermission's callback completes, whether or not the config was
     * empty.
     */
    public interface OnInitListener {
        void onFinish();
    }


    /**
     * 是否需要请求默认拨号
     *
     * @return
     */
    public static boolean shouldRequestDefaultDialerPermission() {
        //全部权限已授权
        if (isAllPermissionAllow()) {
            // The API threshold differs by ROM: RomUtils.isVivo() needs above 23, while others
            // need 23 or higher. Example on API 23: other ROMs return true and isVivo returns
            // false. Both cases first require every limited-list item to be granted.
            if (RomUtils.isVivo()) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    return true;
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return true;
                }
            }
        }
        return false;
    }
}
