// Stand-in for outside code: the ad SDK's service lookup; this stand-in serves its own version.
package com.obraren.sceneadsdk.base.services;

public class ModuleService {

    private static final IModuleSceneAdService SCENE_AD = () -> "stand-in";

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> type) {
        return type == IModuleSceneAdService.class ? (T) SCENE_AD : null;
    }
}
