// Stand-in for outside code: the ad SDK's source path of an ad request.
package com.obraren.sceneadsdk.base.common.ad;

public class SceneAdPath {
}
