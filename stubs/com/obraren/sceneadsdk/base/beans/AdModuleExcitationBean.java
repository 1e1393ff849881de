// Stand-in for outside code: the ad SDK's reward data for a web page's reward view.
package com.obraren.sceneadsdk.base.beans;

public class AdModuleExcitationBean {
}
