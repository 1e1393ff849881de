/*
 * Offers the advanced sign-in in a dialog that cannot be cancelled and reports 1 or 0 through
 * RedPacketDialog.IntCallback. With ads enabled, accepting loads a reward video and shows it as
 * soon as it loads. Sign-in type 1 is requested only if the video reported its reward before
 * closing. With ads off, accepting signs in at once. Declining, a load failure, closing the video
 * early or a failed sign-in each give 0.
 */
package com.quavafen.stepaward.module.dialog.sign;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.base.net.ResponseCallback;
import com.quavafen.stepaward.base.utils.ToastUtils;

/**
 * 高级签到：after the reward video the user signs in with the multiplied reward. The callback gets
 * 1 when signed in, 0 when given up or failed.
 */
public class AdvanceRedPacketDialog {

    private final Activity mActivity;

    public AdvanceRedPacketDialog(Activity activity) {
        mActivity = activity;
    }

    /**
     * multiple only changes the message text; for example, 3 with ads on reads 看视频签到，奖励x3. The
     * request sent never carries it.
     */
    public void show(int multiple, String adId, boolean adEnabled, RedPacketDialog.IntCallback callback) {
        new AlertDialog.Builder(mActivity)
                .setTitle("高级签到")
                .setMessage((adEnabled ? "看视频签到，" : "立即签到，") + "奖励x" + multiple)
                .setCancelable(false)
                .setPositiveButton("领取", (dialog, which) -> {
                    if (adEnabled) {
                        playThenSign(adId, callback);
                    } else {
                        signIn(callback);
                    }
                })
                .setNegativeButton("放弃", (dialog, which) -> callback.onResult(0))
                .show();
    }

    private void playThenSign(String adId, RedPacketDialog.IntCallback callback) {
        // The one-element array lets the anonymous listener reach the worker, which is assigned
        // only after the listener is built.
        AdWorker[] video = new AdWorker[1];
        video[0] = new AdWorker(mActivity, new SceneAdRequest(adId), null, new SimpleAdListener() {
            // Set by onRewardFinish; read on close to tell a finished video from one closed early.
            private boolean rewarded;

            @Override
            public void onAdLoaded() {
                video[0].show(mActivity);
            }

            @Override
            public void onRewardFinish() {
                rewarded = true;
            }

            @Override
            public void onAdClosed() {
                // The reward flag decides whether the sign-in runs or the dialog reports 0.
                if (rewarded) {
                    signIn(callback);
                } else {
                    callback.onResult(0);
                }
            }

            @Override
            public void onAdFailed(String msg) {
                callback.onResult(0);
            }
        });
        video[0].load();
    }

    private void signIn(RedPacketDialog.IntCallback callback) {
        // A new presenter with no view is used, so only this callback sees the result; type 1 is
        // the advanced sign.
        new SignInPresenter(mActivity.getApplicationContext()).requestSignIn(1, new ResponseCallback<SignInResultBean>() {
            @Override
            public void onSuccess(SignInResultBean data) {
                ToastUtils.showSingleToast(mActivity, "签到成功，获得" + data.getSignInAwardCoin() + "金豆");
                callback.onResult(1);
            }

            @Override
            public void onFail(String message) {
                ToastUtils.showSingleToast(mActivity, "签到失败，请稍后再试");
                callback.onResult(0);
            }
        });
    }
}
