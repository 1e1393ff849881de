// Stand-in for outside code: the ad SDK's status bar helper.
package com.obraren.sceneadsdk.adcore.utils.graphics;

import android.app.Activity;
import android.view.View;

public class StatusBarUtils {

    /** Lays the content out under a transparent status bar. */
    public static void setImmersive(Activity activity) {
        if (activity == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        activity.getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
    }
}
