// Stand-in for outside code: the ad SDK's web page screen of style 1 (no title bar of its own).
package com.obraren.sceneadsdk.adcore.web;

public class CommonWebViewStyle1Activity extends CommonWebViewActivity {
}
