/*
 * Shows a StartupView ad screen reached by route path, and marks the sign-in timer's other dialog
 * as unfinished while the screen is open. When the view finishes, it clears the ad-showing flag,
 * marks that dialog finished only if the guide is done, forwards the intent to MainActivity when
 * it carries a jump protocol, and closes.
 */
package com.quavafen.stepaward.module.lauch;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quavafen.base.utils.StatusBarUtils;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.business.utils.LaunchState;
import com.quavafen.stepaward.module.dialog.guide.GuideRewardUtils;
import com.quavafen.stepaward.module.dialog.sign.SignTimerController;
import com.quavafen.stepaward.module.main.MainActivity;
import com.quavafen.stepaward.module.main.view.StartupView;

@Route(path = "/launch/LaunchAdActivity")
public class LaunchAdActivity extends AppCompatActivity {

    StartupView mStartupView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch_ad);

        StatusBarUtils.setLightMode(this, false);
        mStartupView = findViewById(R.id.startupview);
        mStartupView.setFinishCallback(() -> finishLaunch());
        mStartupView.loadAndShow();
        SignTimerController.getInstance(getApplicationContext()).setOtherDialogFinished(false);
    }

    private void finishLaunch() {
        LaunchState.isLaunchAdShowing = false;
        if (GuideRewardUtils.isFinishGuide()) {
            SignTimerController.getInstance(getApplicationContext()).setOtherDialogFinished(true);
        }

        handleIntent();
        finish();
    }

    private void  handleIntent() {
        // The incoming intent, extras included, is retargeted to MainActivity; without a
        // jumpProtocol extra nothing is started.
        Intent intent = getIntent();
        if (getIntent() != null && getIntent().hasExtra("jumpProtocol")) {
            intent.setClass(this, MainActivity.class);
            startActivity(intent);
        }
    }

    /**
     * The empty body ignores Back, so the screen closes only through the finish callback.
     */
    @Override
    public void onBackPressed() {
    }
}
