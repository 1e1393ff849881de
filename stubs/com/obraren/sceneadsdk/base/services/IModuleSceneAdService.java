// Stand-in for outside code: the ad SDK's module service.
package com.obraren.sceneadsdk.base.services;

public interface IModuleSceneAdService {
    String getSDKVersionName();
}
