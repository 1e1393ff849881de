/*
 * Runs the startup screen. After checkPrivacy and the base class's audit callback, it may ask for
 * storage write permission, then either opens MainActivity directly in review mode or shows the
 * StartupView splash, whose finish callback opens MainActivity. The base ad hook is overridden
 * empty.
 */
package com.quavafen.stepaward.module.lauch;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.content.PermissionChecker;

import com.quavafen.base.permission.PermissionGuideActivity;
import com.quavafen.launch.BaseLaunchActivity;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.module.main.MainActivity;
import com.quavafen.stepaward.module.main.view.StartupView;

import unnamed.AppConfigUtils;
import unnamed.SplashUtils;
import unnamed.StatisticsUtils;
import unnamed.PermissionUtils;
import unnamed.WindowUtils;

public class LaunchActivity extends BaseLaunchActivity {

    private String TAG = this.getClass().getSimpleName();
    public static boolean isFirstEnterLaunchActivity = true;
    public static boolean isLaunchMainPage = false;
    private StartupView startupView;
    private boolean mIsReview = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtils.init(this, 0);
        setContentView(R.layout.activity_launch);

        StatisticsUtils.onEvent("app启动页", true);
        startupView = findViewById(R.id.startupview);
        // The splash's finish callback opens the main page; in review mode gotoMainPage is called
        // directly instead.
        startupView.setFinishCallback(this::gotoMainPage);

        checkPrivacy();
    }

    @Override
    protected void doSomethingAfterAuditRequest(boolean isReview) {
        // Stored because doSomethingAfterPermission may run later from the permission callback,
        // where the parameter is out of scope.
        mIsReview = isReview;
        // Preloads the splash only for returning users outside review.
        if (!AppConfigUtils.isNewUser() && !isReview) {
            startupView.preload();
        }
        // Both branches end in doSomethingAfterPermission, whether or not the user grants storage
        // access.
        if (PermissionUtils.isPermissionDenied("android.permission.WRITE_EXTERNAL_STORAGE")) {
            PermissionGuideActivity.start(this, getResources().getString(R.string.write_permission_tips),
                    (granted, grantedPermissions, deniedPermissions) -> {
                        PermissionUtils.setRequested("android.permission.WRITE_EXTERNAL_STORAGE");
                        // The reported result is true only when storage was granted and
                        // phone-state access is held or not needed.
                        StatisticsUtils.onEvent("授权业务权限", judgeImeiPermission() && granted);
                        doSomethingAfterPermission();
                    }, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
        } else {
            doSomethingAfterPermission();
        }
    }

    private void doSomethingAfterPermission() {
        if (mIsReview) {
            gotoMainPage();
        } else {
            StatisticsUtils.onEvent("开屏展示", true);
            SplashUtils.setSplashShown(true);
            startupView.show();
        }
    }

    private boolean judgeImeiPermission() {
        // Above Android 9 the phone-state check is skipped and counts as granted.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return true;
        }

        boolean isDeniedImeiPermission = PermissionChecker.checkSelfPermission(getApplicationContext(),
                "android.permission.READ_PHONE_STATE") != PermissionChecker.PERMISSION_GRANTED;
        return !isDeniedImeiPermission;
    }

    @Override
    protected void loadAd() {
        // 此处不拉取任何广告相关
    }

    public void gotoMainPage() {
        Intent mainIntent = new Intent(LaunchActivity.this, MainActivity.class);
        startActivity(mainIntent);
        // Finishing removes the launch screen, so Back from the main page does not return to it.
        finish();
    }
}
