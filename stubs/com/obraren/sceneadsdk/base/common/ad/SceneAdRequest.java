// Stand-in for outside code: the ad SDK's ad request (an ad position).
package com.obraren.sceneadsdk.base.common.ad;

public class SceneAdRequest {

    private final String adPosition;

    public SceneAdRequest(String adPosition) {
        this.adPosition = adPosition;
    }

    public String getAdPosition() {
        return adPosition;
    }
}
