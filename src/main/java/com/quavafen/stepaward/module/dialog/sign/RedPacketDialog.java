/*
 * Offers a sign-in red packet in a dialog. Opening it plays a reward video, and the packet is then
 * claimed from the server with the given status. The callback gets 1 only when the video reported
 * its reward before closing and the claim request succeeded. Giving up, cancelling, a load
 * failure, closing early or a failed claim all give 0. playThenReceive casts the context to
 * Activity, so show must be given one.
 */
package com.quavafen.stepaward.module.dialog.sign;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.quavafen.stepaward.business.net.CommonServerError;
import com.quavafen.stepaward.business.net.bean.NetworkResultHelper;
import com.quavafen.stepaward.business.net.model.BaseNetModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到红包：opening it plays the reward video, then the server hands out the packet.
 * The callback gets 1 when the packet was received, 0 otherwise.
 */
public class RedPacketDialog {

    /**
     * Must be an Activity for the video step, since it is cast before building and showing the ad.
     */
    private final Context mContext;

    public interface IntCallback {
        void onResult(int result);
    }

    public RedPacketDialog(Context context) {
        mContext = context;
    }

    /**
     * @param status       1 the day-3 packet, 2 the day-7 packet, 3 the day-7 gift
     * @param cashYuan     the packet's cash value in yuan, 0 for the gift
     */
    public void show(int status, int cashYuan, String adId, IntCallback callback) {
        // Example: cashYuan 5 gives the title 5元现金红包; 0 or less gives 签到大礼, and the message adds
        // 看视频开启 in front of it.
        String title = cashYuan > 0 ? cashYuan + "元现金红包" : "签到大礼";
        // Back or an outside tap cancels the dialog, and the cancel listener then reports 0, the
        // same as the negative button.
        new AlertDialog.Builder(mContext)
                .setTitle(title)
                .setMessage("看视频开启" + title)
                .setPositiveButton("开", (dialog, which) -> playThenReceive(status, adId, callback))
                .setNegativeButton("放弃", (dialog, which) -> callback.onResult(0))
                .setOnCancelListener(dialog -> callback.onResult(0))
                .show();
    }

    private void playThenReceive(int status, String adId, IntCallback callback) {
        // The one-element array lets the listener call show on the worker that it is being passed
        // to.
        AdWorker[] video = new AdWorker[1];
        video[0] = new AdWorker((Activity) mContext, new SceneAdRequest(adId), null, new SimpleAdListener() {
            // true only after onRewardFinish; a close without it counts as giving up.
            private boolean rewarded;

            @Override
            public void onAdLoaded() {
                video[0].show((Activity) mContext);
            }

            @Override
            public void onRewardFinish() {
                rewarded = true;
            }

            @Override
            public void onAdClosed() {
                if (rewarded) {
                    receive(status, callback);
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

    private void receive(int status, IntCallback callback) {
        JSONObject body = new JSONObject();
        try {
            // The name is a literal and an int is always finite, so in practice the body always
            // holds status.
            body.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The anonymous subclass reaches addRequestSimple from BaseNetModel; send runs right after
        // it is built, sending a POST with {"status": status}.
        new BaseNetModel(mContext) {
            void send() {
                addRequestSimple("tool-step-service/api/sign/receiveRedPacket", METHOD_POST, body, new NetworkResultHelper<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        callback.onResult(1);
                    }

                    @Override
                    public void onFail(CommonServerError error) {
                        callback.onResult(0);
                    }
                });
            }
        }.send();
    }
}
