// Stand-in for outside code: the accessibility engine's phone model checks.
package com.imusic.ringshow.accessibilitysuper.util.device;

import android.os.Build;

public class PhoneModelUtils {

    public static boolean isVivoY66() {
        return Build.MODEL != null && Build.MODEL.toLowerCase().startsWith("vivo y66");
    }
}
