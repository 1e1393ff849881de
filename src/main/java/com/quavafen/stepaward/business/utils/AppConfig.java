/*
 * Reads boolean product switches from the app's manifest meta-data. Each named accessor passes its
 * key and default to flag. flag looks up the application info with GET_META_DATA on every call. It
 * returns the default when there is no meta-data bundle, when the key is missing, or when the
 * package lookup fails.
 */
package com.quavafen.stepaward.business.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.blankj.utilcode.util.Utils;

/**
 * 产品配置：flags from the manifest's meta-data, as the build gives them
 */
public class AppConfig {

    /** 单 Tab 模式 */
    public static boolean isSingleTabMode() {
        return flag("SINGLE_TAB_MODE", false);
    }

    /** 是否展示广告 */
    public static boolean isAdEnabled() {
        return flag("AD_ENABLED", true);
    }

    /** 微信登录 */
    public static boolean usesWxLogin() {
        return flag("WX_LOGIN", true);
    }

    /** 渠道包的微信登录 */
    public static boolean usesWxLoginChannel() {
        return flag("WX_LOGIN_CHANNEL", false);
    }

    /** 多设备卡片显示红包余额（否则红包券） */
    public static boolean showsRedPacketBalance() {
        return flag("RED_PACKET_BALANCE", false);
    }

    /** 登录与退出是否经过服务器 */
    public static boolean isServerLogin() {
        return flag("SERVER_LOGIN", true);
    }

    /**
     * Nothing is cached, so every call goes through PackageManager again.
     */
    public static boolean flag(String name, boolean defaultValue) {
        try {
            ApplicationInfo info = Utils.getApp().getPackageManager()
                    .getApplicationInfo(Utils.getApp().getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getBoolean also returns the default when the key holds a value of another
            // type.
            return info.metaData != null ? info.metaData.getBoolean(name, defaultValue) : defaultValue;
        } catch (PackageManager.NameNotFoundException e) {
            return defaultValue;
        }
    }
}
