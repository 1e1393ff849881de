/*
 * A guide dialog that prompts the user to turn on the live wallpaper. Opening it records today's
 * showing and increments the shown count. The button opens the system chooser for MyLwp, and the
 * close icon finishes. The checkbox stores the "don't show again" choice. Each action is reported
 * under a single analytics event. When the chooser returns, a success toast is shown if the
 * wallpaper is active; otherwise the guide is launched again, and this screen finishes either way.
 */
package com.quavafen.stepaward.module.wallpaper;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.business.activity.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StatisticsUtils;
import unnamed.WallpaperGuideLauncher;

/**
 * Description: 换壁纸动态壁纸开启引导弹窗
 */
@Route(path = "/wallpaper/guide")
public class WallpaperSettingGuideDialog extends BaseActivity {

    @BindView(R.id.close_iv)
    ImageView closeIv;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_wallpaper_setting_guide;
    }

    @Override
    protected void initView() {
         //埋点 动态壁纸引导弹窗展示
        WallpaperGuideManager.getInstance(this).markGuideShownToday();
        WallpaperGuideManager.getInstance(this).incrementGuideShownCount();
        trackEvent("弹窗展示");
    }


    @OnClick({R.id.button2, R.id.close_iv})
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.button2) {
            // Hides the dialog's content while the chooser is on top; the screen finishes when the
            // result comes back.
            findViewById(android.R.id.content).setVisibility(View.INVISIBLE);
            // The request code used here is the one onActivityResult checks.
            MyLwp.startLiveWallpaper(this);
            trackEvent("马上开启");
        } else if (v.getId() == R.id.close_iv) {
            trackEvent("右上角关闭");
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @OnCheckedChanged(R.id.no_showTv)
    public void onCheck(CompoundButton buttonView, boolean isChecked) {
        // Every change is saved, including unchecking, which turns the guide back on for
        // shouldShowGuide.
        WallpaperGuideManager.getInstance(this).setGuideNoShowAgain(isChecked);
        trackEvent("以后不再提醒");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the wallpaper chooser result is handled; the live state is queried because the
        // result code is not used.
        if (requestCode == MyLwp.REQUEST_CODE_SET_WALLPAPER) {
            // 检测到动态壁纸已经开启，提示设置壁纸成功
            if (WallpaperHelper.isLiveWallpaperActive(getApplicationContext(), MyLwp.WALLPAPER_CLASS_NAME)) {
                ToastUtils.showShort("设置壁纸成功");
            } else {
                WallpaperGuideLauncher.launch(this);
            }
            finish();
        }
    }

    private void trackEvent(String action) {
        try {
            JSONObject json = new JSONObject();
            // Each action is sent as the "pop_state" value of the "op_wallpaper_guide_pop" event.
            json.put("pop_state", action);
            StatisticsUtils.trackEvent("op_wallpaper_guide_pop", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
