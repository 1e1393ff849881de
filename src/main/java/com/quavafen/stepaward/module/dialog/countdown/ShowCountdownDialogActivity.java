/*
 * A routed activity that exists only to host the CountdownDialog, with countdownTime injected from
 * the route extras. Confirming clears mIsCloseActivity, loads an ad, then dismisses the dialog
 * without finishing. The activity then finishes when that ad closes, fails to show or fails to
 * load. Closing the dialog or letting it time out leaves the flag true, so onDismissed finishes
 * the activity. The Back key is swallowed in both onBackPressed and onKeyDown.
 */
package com.quavafen.stepaward.module.dialog.countdown;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.quavafen.stepaward.R;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

@Route(path = "/main/Dialog/ShowCountdownDialogActivity")
public class ShowCountdownDialogActivity extends AppCompatActivity {

    private CountdownDialog mCountdownDialog; // 倒计时弹窗
    private AdWorker mCountdownDialogAdWorker = null;
    private Activity mActivity;
    /**
     * True means the next dialog dismissal should finish the activity; onConfirmed clears it for a
     * single dismissal and onDismissed resets it to true afterwards.
     */
    private boolean mIsCloseActivity = true;

    @Autowired
    long countdownTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // Injection must happen before the dialog is built, because countdownTime is read when the
        // dialog is constructed.
        ARouter.getInstance().inject(this);
        setContentView(R.layout.activity_show_countdown_dialog);
        mCountdownDialog = new CountdownDialog(this, countdownTime, new CountdownDialog.CountdownDialogListener() {
            @Override
            public void onConfirmed() {
                loadCountdownDialogAd();
                // The flag must be false before the dismiss below, because dismiss calls
                // onDismissed synchronously and would otherwise finish the activity before the ad
                // can show.
                mIsCloseActivity = false;
                mCountdownDialog.dismiss();
            }

            @Override
            public void onDismissed() {
                if(mIsCloseActivity){
                    finish();
                }
                // Reset so any later dismissal, including the one in onDestroy, is treated as a
                // normal close again.
                mIsCloseActivity = true;
            }
        });
        mCountdownDialog.show();
    }

    @Override
    public void onBackPressed() {
        // 禁止返回按钮关闭页面
    }


    /**
     * 倒计时弹窗确认后加载并展示广告
     */
    private void loadCountdownDialogAd() {
        // The worker and its listener are built once and reused; each confirmation only calls load
        // again.
        if (mCountdownDialogAdWorker == null) {
            AdWorkerParams params = new AdWorkerParams();
            mCountdownDialogAdWorker = new AdWorker(this, new SceneAdRequest("14"), params, new SimpleAdListener() {
                @Override
                public void onAdClicked() {
                }

                @Override
                public void onAdLoaded() {
                    // The ad is shown as soon as it loads, on top of this activity.
                    mCountdownDialogAdWorker.show(mActivity);
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Closing the ad is what ends this activity on the confirm path; the two
                    // failure callbacks below end it too, so the page does not stay blank.
                    ShowCountdownDialogActivity.this.finish();
                }

                @Override
                public void onRewardFinish() {
                    super.onRewardFinish();
                }

                @Override
                public void onAdShowFailed() {
                    ShowCountdownDialogActivity.this.finish();// 直接关闭页面
                }

                @Override
                public void onAdFailed(String msg) {
                    ShowCountdownDialogActivity.this.finish();// 直接关闭页面
                }

                @Override
                public void onVideoFinish() {
                    super.onVideoFinish();
                }
            });
        }
        mCountdownDialogAdWorker.load();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back before the default handling can finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a dialog that is still visible keeps it from outliving its window; this still
        // calls onDismissed on the listener.
        if (mCountdownDialog != null && mCountdownDialog.isShowing()) {
            mCountdownDialog.dismiss();
        }
    }
}
