// Stand-in for outside code: the ad SDK's ad listener under its shipped (obfuscated) name.
package com.obraren.sceneadsdk.adcore.ad.listener;

public class b extends SimpleAdListener {
}
