package com.quavafen.stepaward.business.scene.launch;

/**
 * Tells the web pages that the launch dialogs are done; pages read it when they load.
 */
public class WebViewLaunchDialogNotifyHelper {

    private static volatile boolean sLaunchDialogFinished;

    public static void notifyWebAfterLaunch(boolean finished) {
        sLaunchDialogFinished = finished;
    }

    public static boolean isLaunchDialogFinished() {
        return sLaunchDialogFinished;
    }
}
