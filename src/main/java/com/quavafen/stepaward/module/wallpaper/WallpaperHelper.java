/*
 * Static helpers for the live wallpaper. They check whether this app's wallpaper service is active
 * and decide whether to show the wallpaper guide. They also gate the guide on Android version and
 * channel. The guide check stops early without read-storage permission, when the wallpaper is
 * already active, or when a separate prefs flag is set. Otherwise it asks the server for a count
 * and passes it to WallpaperGuideManager.shouldShowGuide.
 */
package com.quavafen.stepaward.module.wallpaper;

import android.Manifest;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.Utils;
import com.quavafen.base.AppConfigManager;
import com.quavafen.base.network.CommonServerError;
import com.quavafen.base.network.NetworkResultHelper;
import com.quavafen.base.test.DebugUtils;
import com.quavafen.stepaward.business.event.WallpaperSetEvent;

import org.greenrobot.eventbus.EventBus;

import unnamed.StatisticsUtils;
import unnamed.WallpaperActivityHelper;
import unnamed.WallpaperGuideLauncher;

/**
 * Description: 动态壁纸辅助类
 */
public class WallpaperHelper {


    /**
     * 检测指定动态壁纸是否开启着
     */
    public static boolean isLiveWallpaperActive(Context context, String liveWallpaperservice) {
        WallpaperManager wm = WallpaperManager.getInstance(context);
        WallpaperInfo info = wm.getWallpaperInfo();
        // A null WallpaperInfo means a static wallpaper is set, which counts as not active.
        return info != null && info.getServiceName().equals(liveWallpaperservice);
    }

    /**
     * 尝试显示换壁纸引导弹窗
     */
    public static void showWallpaperGuideIfNeeded(Context context) {
        // Without read-storage permission it only records the failure and returns.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            StatisticsUtils.trackGuideState("未获取权限设置失败", WallpaperActivityHelper.getActivityState());
            return;
        }
        boolean isOpen = isLiveWallpaperActive(Utils.getApp(), MyLwp.WALLPAPER_CLASS_NAME);
        // Reads a flag from a separate preferences file; when it is true, the guide is skipped
        // just as when the wallpaper is already active.
        SharedPreferences sp = Utils.getApp().getSharedPreferences("scenesdkother", Context.MODE_PRIVATE);
        boolean isInstall = sp.getBoolean("key_widget_has_add_success", false);
        if (isOpen || isInstall) {
            return;
        }
        Log.i("KRTAG", "showGuideSetWallpaperIfNeed: yes");
        // The server's answer is used as the maximum number of times the guide may be shown.
        WallpaperNumModel wallpaperNumModel = new WallpaperNumModel(Utils.getApp());
        wallpaperNumModel.reportWallpaperNum(new NetworkResultHelper() {
            @Override
            public void onSuccess(Object data) {
                // The result data is cast straight to Integer and used as shouldShowGuide's
                // localCount.
                handleGuideResult((Integer) data);
            }

            @Override
            public void onFail(CommonServerError error) {
                // A failed request only logs, so no guide is shown for that attempt.
                Log.i("KRTAG", "showGuideSetWallpaperIfNeed: " + "Fail");
            }


            private void handleGuideResult(Integer count) {
                final boolean shouldShowGuide = WallpaperGuideManager.getInstance(Utils.getApp()).shouldShowGuide(count);
                Log.i("KRTAG", "showGuideSetWallpaperIfNeed: " + shouldShowGuide);
                if (shouldShowGuide) {
                    String manufacturer = Build.MANUFACTURER;
                    // The two manufacturers checked here, on O and above, open the guide directly,
                    // which records today's showing and the count itself, while other devices
                    // record them here and post a WallpaperSetEvent.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && (manufacturer.equals("HUAWEI")
                            || manufacturer.equals("OPPO"))) {
                        WallpaperGuideLauncher.launch(context);
                    } else {
                        WallpaperGuideManager.getInstance(context).markGuideShownToday();
                        WallpaperGuideManager.getInstance(context).incrementGuideShownCount();
                        EventBus.getDefault().post(new WallpaperSetEvent(true));
                    }
                }
            }
        });
    }

    public static boolean isWallpaperGuideSupported() {
        // API levels above 28 never support the guide; on 28 and below it depends on the channel
        // or debug mode.
        if(Build.VERSION.SDK_INT>28){
            return false;
        }else{
            String channel = AppConfigManager.getInstance().getChannel();
            if (channel.equals("541007") || DebugUtils.isDebugMode()) {
                return true;
            } else {
                return false;
            }
        }
    }
}
