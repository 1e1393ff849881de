/*
 * Shows a splash ad inside this layout through the ad SDK's AdWorker. preload creates and loads
 * the worker once. show displays the ad when it is ready, or else asks for it to be shown on load.
 * Any failure or close ends the view through finish.
 */
package com.quavafen.stepaward.module.main.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

/**
 * 开屏广告视图：the splash ad is drawn here; the finish callback runs once, when the ad closes or
 * fails.
 */
public class StartupView extends FrameLayout {

    private static final String SPLASH_AD_POSITION = "1";

    private FinishCallback mFinishCallback;
    private AdWorker mAdWorker;
    private boolean mShowWhenLoaded;
    private boolean mFinished;

    public interface FinishCallback {
        void onFinish();
    }

    public StartupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFinishCallback(FinishCallback callback) {
        mFinishCallback = callback;
    }

    public void preload() {
        // A worker is made at most once, and finish does not clear it, so after finishing this
        // returns early and nothing reloads.
        if (mAdWorker != null) {
            return;
        }
        AdWorkerParams params = new AdWorkerParams();
        params.setBannerContainer(this);
        // The view's context is cast to Activity, so the view must be created with an Activity
        // context.
        mAdWorker = new AdWorker((Activity) getContext(), new SceneAdRequest(SPLASH_AD_POSITION), params,
                new SimpleAdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Without a pending show, a loaded ad waits for show().
                        if (mShowWhenLoaded) {
                            mAdWorker.show((Activity) getContext());
                        }
                    }

                    @Override
                    public void onAdFailed(String msg) {
                        finish();
                    }

                    @Override
                    public void onAdShowFailed() {
                        finish();
                    }

                    @Override
                    public void onAdClosed() {
                        finish();
                    }
                });
        mAdWorker.load();
    }

    public void show() {
        if (mAdWorker != null && mAdWorker.isReady()) {
            mAdWorker.show((Activity) getContext());
        } else {
            loadAndShow();
        }
    }

    public void loadAndShow() {
        // The flag is set before preload so that an ad loading afterwards is shown at once.
        mShowWhenLoaded = true;
        preload();
    }

    private void finish() {
        // Makes the callback run only once even if, say, onAdShowFailed and onAdClosed both
        // arrive.
        if (mFinished) {
            return;
        }
        mFinished = true;
        if (mAdWorker != null) {
            mAdWorker.destroy();
        }
        if (mFinishCallback != null) {
            mFinishCallback.onFinish();
        }
    }
}
