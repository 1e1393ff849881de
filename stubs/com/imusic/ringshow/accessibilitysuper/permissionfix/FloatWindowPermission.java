// Stand-in for outside code: the accessibility engine's float-window check.
package com.imusic.ringshow.accessibilitysuper.permissionfix;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class FloatWindowPermission {

    /** Whether the app may draw over other apps. */
    public static boolean isGranted(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }
}
