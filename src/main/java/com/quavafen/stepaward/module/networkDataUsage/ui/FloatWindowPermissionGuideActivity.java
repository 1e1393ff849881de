/*
 * Guides the user to grant overlay (draw over other apps) permission in exchange for coins.
 * Tapping open checks the permission. If it is granted, the award is requested and the float
 * window shown at once; otherwise the auto-permission helper is set up, a settings screen is
 * opened, and a guide screen is started on top of it. After the open button has been tapped, each
 * return to this screen re-checks the permission and repeats the award request and float window
 * when it holds. A successful award response routes to the coin award dialog with the coin and
 * multiple values and closes this screen.
 */
package com.quavafen.stepaward.module.networkDataUsage.ui;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.imusic.ringshow.accessibilitysuper.permissionfix.FloatWindowPermission;
import com.quavafen.base.network.CommonServerError;
import com.quavafen.base.network.NetworkResultHelper;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.business.activity.BaseActivity;
import com.quavafen.stepaward.module.networkDataUsage.model.bean.RespPermissionAward;
import com.test.rommatch.activity.AutoPermissionHelper;
import com.test.rommatch.activity.PermissionGuideActivity;
import com.test.rommatch.entity.AutoPermission;
import com.test.rommatch.util.ToastUtil;

import java.util.ArrayList;

import unnamed.PermissionAwardModel;

@Route(path = "/permission/floatWindowGuide")
public class FloatWindowPermissionGuideActivity extends BaseActivity {
    /**
     * Shows awardCoin as a signed label, for example awardCoin 30 gives "+30现金豆".
     */
    @BindView(R.id.textView13)
    TextView rewardTv;
    @Autowired
    int awardCoin;

    //是否点击了请求授权按钮
    private boolean isClickedRequestPermission;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_float_window_permission_guide;
    }

    @Override
    protected void initView() {
        rewardTv.setText(String.format("+%d现金豆", awardCoin));
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, including coming back from the settings page opened
        // in onClick. isClickedRequestPermission limits the check to the time after the user
        // tapped open.
        super.onResume();
        // canDrawOverlays exists only from API 23 (M), hence the version check in the condition
        // below; FloatWindowPermission.isGranted is the other way the permission can count as granted.
        ToastUtil.cancel();
        //判断是否有流量悬浮窗权限
        if (isClickedRequestPermission &&
                (FloatWindowPermission.isGranted(this) ||
                        (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(this)))) {
            //获取到流量悬浮窗权限,请求奖励
            receiveAward();
            // Uses the application context, so the call does not depend on this activity, which
            // finishes once the award dialog opens.
            com.quavafen.stepaward.module.networkDataUsage.floatwindow.manager.FloatWindowManager.showFloatWindow(getApplicationContext());
        }
    }


    @OnClick({R.id.iv_close, R.id.tv_open})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_open:
                // Set before either branch, so onResume re-checks the permission after the user
                // comes back from settings.
                isClickedRequestPermission = true;
                //判断是否有流量悬浮窗权限
                if (FloatWindowPermission.isGranted(this) ||
                        (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(this))) {
                    //获取到流量悬浮窗权限,请求奖励
                    receiveAward();
                    com.quavafen.stepaward.module.networkDataUsage.floatwindow.manager.FloatWindowManager.showFloatWindow(getApplicationContext());
                } else {
                    // 申请流量悬浮窗权限
                    AutoPermissionHelper.getInstance().init(this, new ArrayList<AutoPermission>(1))
                            .setContentView(new com.test.rommatch.fragment.AutoFixFragment(), result -> {});

                    // If the intent from getPermissionIntent(1) is null, or starting it throws, the
                    // fallback from getDefaultSettingIntent() is opened instead.
                    Intent intent = AutoPermissionHelper.getInstance().getPermissionIntent(1);
                    if (intent != null) {
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            startActivity(AutoPermissionHelper.getInstance().getDefaultSettingIntent());
                        }
                    } else {
                        startActivity(AutoPermissionHelper.getInstance().getDefaultSettingIntent());
                    }

                    // The guide screen starts right after the settings intent, with the same
                    // argument 1 that was passed to getPermissionIntent.
                    PermissionGuideActivity.startPermissionGuideActivity(1, this);
                }

                break;
            case R.id.iv_close:
                // Closing leaves without requesting any award.
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 领取奖励并跳转到奖励弹窗界面
     */
    private void receiveAward() {
        // A failure only shows a toast and the screen stays open, so tapping open again retries
        // the request.
        new PermissionAwardModel(getApplicationContext()).requestAward(new NetworkResultHelper() {
            @Override
            public void onSuccess(Object data) {
                RespPermissionAward response = (RespPermissionAward) data;
                navigateToAwardDialog(response);
            }

            @Override
            public void onFail(CommonServerError error) {
                ToastUtil.show("领取奖励失败，请稍后再试");
            }
        });
    }

    public void navigateToAwardDialog(RespPermissionAward respAward) {
        //跳转到奖励展示页面
        ARouter.getInstance().build("/permission/floatWindow/CoinAwardDialog").withInt("coin", respAward.getUserFlowCoin()).withInt("multiple", respAward.getMultiple()).navigation();
        // Finishing here means back navigation from the dialog does not return to this guide.
        finish();
    }
}
