// Stand-in for outside code: the ad SDK's older package name for the same entry point.
package com.obraren.sceneadsdk.core;

public class SceneAdSdk extends com.obraren.sceneadsdk.adcore.core.SceneAdSdk {
}
