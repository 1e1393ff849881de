// Stand-in for outside code: the ad SDK's ad listener under its older package name.
package com.obraren.sceneadsdk.ad.listener;

public class SimpleAdListener extends com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener {
    public void onStimulateSuccess() {
    }
}
