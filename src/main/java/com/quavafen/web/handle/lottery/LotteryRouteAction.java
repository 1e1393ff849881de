/*
 * Opens the wheel activity from the application context, which is not an Activity and so needs
 * FLAG_ACTIVITY_NEW_TASK.
 */
package com.quavafen.web.handle.lottery;

import android.content.Intent;

import com.blankj.utilcode.util.Utils;
import com.obraren.sceneadsdk.wheel.WheelActivity1;

/**
 * 抽奖页：the ad SDK's lucky-wheel page.
 */
public class LotteryRouteAction {

    public static void launch() {
        Utils.getApp().startActivity(new Intent(Utils.getApp(), WheelActivity1.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
