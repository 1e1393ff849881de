// Stand-in for outside code: the ad SDK's server address (the one it was started with).
package com.obraren.sceneadsdk.net;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

public class NetSeverUtils {

    public static String getBaseHost() {
        return SceneAdSdk.getServerHost();
    }
}
