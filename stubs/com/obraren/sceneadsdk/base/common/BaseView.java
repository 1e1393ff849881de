// Stand-in for outside code: the ad SDK's base of the views that host its web pages.
package com.obraren.sceneadsdk.base.common;

public interface BaseView extends WebViewContainer {
}
