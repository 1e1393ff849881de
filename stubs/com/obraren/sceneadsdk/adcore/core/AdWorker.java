// Stand-in for outside code: the ad SDK's ad loader. No ad network is reached: a load succeeds at
// once, and a shown ad reports shown, video finished, reward and closed, so the code after an ad runs.
package com.obraren.sceneadsdk.adcore.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

/**
 * Every ad this stub loads gets the same price and a source id built from its ad position, while
 * an ad network answers each request with its own ad and price.
 */
public class AdWorker {

    /**
     * Fixed price for every loaded ad in this stub, so getPrice always returns 10.0; ads from a
     * real network carry prices that differ from ad to ad.
     */
    private static final double ECPM = 10.0;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Activity activity;
    private final SceneAdRequest request;
    private final AdWorkerParams params;
    private SimpleAdListener listener;
    private boolean loaded;
    private AdInfo adInfo;

    public AdWorker(Activity activity, SceneAdRequest request) {
        this(activity, request, null, null);
    }

    public AdWorker(Activity activity, SceneAdRequest request, AdWorkerParams params) {
        this(activity, request, params, null);
    }

    public AdWorker(Activity activity, String adPosition, AdWorkerParams params, SimpleAdListener listener) {
        this(activity, new SceneAdRequest(adPosition), params, listener);
    }

    public AdWorker(Activity activity, SceneAdRequest request, AdWorkerParams params, SimpleAdListener listener) {
        this.activity = activity;
        this.request = request;
        this.params = params;
        this.listener = listener;
    }

    public void setAdListener(SimpleAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        MAIN.post(() -> {
            if (activity == null) {
                return;
            }
            loaded = true;
            adInfo = new AdInfo("standin_" + request.getAdPosition(), ECPM);
            if (listener != null) {
                listener.onAdLoaded();
            }
        });
    }

    /**
     * The loaded ad, also once shown: its source is the ad network's position, its price the
     * position's ecpm.
     */
    public AdInfo getAdInfo() {
        return adInfo;
    }

    public boolean isReady() {
        return loaded;
    }

    public void show(Activity showActivity) {
        if (!loaded || activity == null) {
            if (listener != null) {
                listener.onAdShowFailed();
            }
            return;
        }
        loaded = false;
        ViewGroup container = params != null ? params.getBannerContainer() : null;
        if (container != null) {
            TextView ad = new TextView(container.getContext());
            ad.setText("广告 " + request.getAdPosition());
            container.addView(ad);
        }
        if (listener != null) {
            listener.onAdShowed();
            listener.onVideoFinish();
            listener.onRewardFinish();
            listener.onAdClosed();
        }
    }

    public void destroy() {
        activity = null;
        listener = null;
        loaded = false;
        adInfo = null;
    }
}
