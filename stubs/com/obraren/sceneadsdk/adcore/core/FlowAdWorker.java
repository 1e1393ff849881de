// Stand-in for outside code: the ad SDK's loader of flow (feed/interstitial) ads.
package com.obraren.sceneadsdk.adcore.core;

import android.app.Activity;

import com.obraren.sceneadsdk.adcore.ad.listener.FlowAdListener;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

public class FlowAdWorker extends AdWorker {

    public FlowAdWorker(Activity activity, SceneAdRequest request) {
        super(activity, request);
    }

    public FlowAdWorker(Activity activity, SceneAdRequest request, AdWorkerParams params, FlowAdListener listener) {
        super(activity, request, params, listener);
    }

    public void loadAd() {
        load();
    }

    public void showAd(Activity activity) {
        show(activity);
    }
}
