// Stand-in for outside code: the ad SDK's launch entry, the same as SceneAdSdk.launch.
package com.obraren.sceneadsdk.launch;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

public class LaunchUtils {

    public static void launch(Context context, String protocol) {
        SceneAdSdk.launch(context, protocol);
    }
}
