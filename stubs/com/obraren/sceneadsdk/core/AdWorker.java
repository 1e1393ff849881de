// Stand-in for outside code: the ad SDK's ad loader under its older package name (position as a
// string, show() on the activity it was made with).
package com.obraren.sceneadsdk.core;

import android.app.Activity;

import com.obraren.sceneadsdk.ad.listener.SimpleAdListener;

public class AdWorker extends com.obraren.sceneadsdk.adcore.core.AdWorker {

    private final Activity activity;

    public AdWorker(Activity activity, String adPosition, AdWorkerParams params, SimpleAdListener listener) {
        super(activity, adPosition, params, listener);
        this.activity = activity;
    }

    public void show() {
        show(activity);
    }
}
