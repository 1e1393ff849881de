// Stand-in for outside code: the ad SDK's push module as a service.
package com.obraren.sceneadsdk.base.services;

import android.app.Activity;

public interface IJPushService {
    /** The screen that shows a pushed page. */
    Class<? extends Activity> getDetailActivity();
}
