// Stand-in for outside code: the ad SDK's error of a failed ad.
package com.obraren.sceneadsdk.adcore.core.bean;

public class ErrorInfo {
}
