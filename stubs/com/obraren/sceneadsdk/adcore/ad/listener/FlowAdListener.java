// Stand-in for outside code: the ad SDK's listener for flow (feed/interstitial) ads.
package com.obraren.sceneadsdk.adcore.ad.listener;

public class FlowAdListener extends SimpleAdListener {
}
