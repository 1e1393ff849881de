// Stand-in for outside code: the ad SDK's service registry. Its push module (the host's part) shows
// a pushed page on the SDK's web page screen.
package com.obraren.sceneadsdk.base.services;

import com.obraren.sceneadsdk.adcore.web.CommonWebViewActivity;

import java.util.HashMap;
import java.util.Map;

public class ServiceLocator {

    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    static {
        SERVICES.put(IJPushService.class, (IJPushService) () -> CommonWebViewActivity.class);
    }

    public static <T> T getService(Class<T> type) {
        return type.cast(SERVICES.get(type));
    }
}
