// Stand-in for outside code: the ad SDK's dp-to-px helper.
package com.obraren.sceneadsdk.adcore.utils.graphics;

import android.content.res.Resources;

public class PxUtils {
    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
