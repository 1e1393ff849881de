// Stand-in for outside code: where the ad SDK draws an ad, under its older package name.
package com.obraren.sceneadsdk.core;

public class AdWorkerParams extends com.obraren.sceneadsdk.adcore.core.AdWorkerParams {
}
