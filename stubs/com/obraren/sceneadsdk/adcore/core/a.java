// Stand-in for outside code: the ad SDK's ad loader under its shipped (obfuscated) names.
package com.obraren.sceneadsdk.adcore.core;

import android.app.Activity;

import com.obraren.sceneadsdk.adcore.ad.listener.b;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

public class a extends AdWorker {

    public a(Activity activity, SceneAdRequest request, AdWorkerParams params) {
        super(activity, request, params);
    }

    public a(Activity activity, SceneAdRequest request, AdWorkerParams params, b listener) {
        super(activity, request, params, listener);
    }

    /** load */
    public void r() {
        load();
    }

    /** show */
    public void a(Activity activity) {
        show(activity);
    }

    /** destroy */
    public void A() {
        destroy();
    }

    /** getAdInfo */
    public AdInfo G() {
        return getAdInfo();
    }

    /** setAdListener */
    public void b(b listener) {
        setAdListener(listener);
    }
}
