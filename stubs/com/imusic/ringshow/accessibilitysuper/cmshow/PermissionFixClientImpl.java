// Stand-in for outside code: the accessibility engine's fixing client. No accessibility service
// clicks for the user here: it watches whether the engine's accessibility service is on and tells
// the callback when that changes, until the controller task is stopped.
package com.imusic.ringshow.accessibilitysuper.cmshow;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.imusic.ringshow.accessibilitysuper.accessibility.AccessibilityClient;
import com.imusic.ringshow.accessibilitysuper.ui.IAutoFixView;

public class PermissionFixClientImpl {

    private static final long CHECK_INTERVAL_MS = 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AccessibilityClient.OnAccessibilityClientCallback callback;
    private Context context;
    private Boolean lastState;

    public PermissionFixClientImpl(int source, int scene) {
    }

    public void setOnAccessibilityClientCallback(AccessibilityClient.OnAccessibilityClientCallback callback) {
        this.callback = callback;
    }

    public void init(Context context, IAutoFixView view) {
        this.context = context.getApplicationContext();
        handler.removeCallbacks(controller);
        handler.post(controller);
    }

    public void stopControllerTimerTask() {
        handler.removeCallbacks(controller);
    }

    private final Runnable controller = new Runnable() {
        @Override
        public void run() {
            String services = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            boolean enabled = services != null && services.contains(context.getPackageName() + "/");
            if (callback != null && (lastState == null || lastState != enabled)) {
                callback.onAccessibilityState(enabled);
            }
            lastState = enabled;
            handler.postDelayed(this, CHECK_INTERVAL_MS);
        }
    };
}
