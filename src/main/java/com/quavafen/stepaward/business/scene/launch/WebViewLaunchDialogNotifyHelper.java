/*
 * Sends the message AppLaunchDialogFinished to web pages through SceneAdSdk.
 */
package com.quavafen.stepaward.business.scene.launch;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

/**
 * Tells the web pages that the launch dialogs are done.
 */
public class WebViewLaunchDialogNotifyHelper {

    public static void notifyWebAfterLaunch(boolean finished) {
        // The flag is sent as text, either "true" or "false".
        SceneAdSdk.notifyWebPageMessage("AppLaunchDialogFinished", String.valueOf(finished));
    }
}
