// Stand-in for outside code: the ad SDK's entry point (ads, launch protocols, channel).
package com.obraren.sceneadsdk.adcore.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.util.Pair;

import com.obraren.sceneadsdk.adcore.logout.IBeforeLogoutHint;
import com.obraren.sceneadsdk.adcore.logout.LogoutActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds what the app hands the SDK at start: the server it talks to. Launch
 * protocols are kept in the order they arrive and handed to the app's launch handler; messages for
 * the web pages are kept in order too.
 */
public class SceneAdSdk {

    private static String sServerHost;
    private static String sActivityChannel;
    private static IBeforeLogoutHint sBeforeLogoutHint;
    private static final List<String> sLaunched = new ArrayList<>();
    private static final List<String> sBehaviors = new ArrayList<>();
    private static final List<Pair<String, String>> sWebPageMessages = new ArrayList<>();
    private static LaunchHandler sLaunchHandler;

    /** The app's handling of launch protocols the SDK doesn't know itself. */
    public interface LaunchHandler {
        boolean launch(Context context, String protocol);
    }

    public static void setLaunchHandler(LaunchHandler handler) {
        sLaunchHandler = handler;
    }

    public static void init(Application application, String serverHost) {
        sServerHost = serverHost;
    }

    public static String getServerHost() {
        return sServerHost;
    }

    public static void launch(Context context, String protocol) {
        Log.i("SceneAdSdk", "launch " + protocol);
        sLaunched.add(protocol);
        if (sLaunchHandler != null) {
            sLaunchHandler.launch(context, protocol);
        }
    }

    /** A message (key and value) for the web pages the SDK shows; kept in order. */
    public static void notifyWebPageMessage(String key, String value) {
        Log.i("SceneAdSdk", "web page message " + key + " " + value);
        sWebPageMessages.add(Pair.create(key, value));
    }

    public static List<Pair<String, String>> getWebPageMessages() {
        return sWebPageMessages;
    }

    /** The protocols handed to launch, oldest first. */
    public static List<String> getLaunchedProtocols() {
        return sLaunched;
    }

    /** Reports a user behaviour (type and value) for the SDK's own rules; kept in order. */
    public static void triggerBehavior(int type, String value) {
        sBehaviors.add(type + ":" + value);
    }

    public static List<String> getBehaviors() {
        return sBehaviors;
    }

    public static void setBeforeLogoutHint(IBeforeLogoutHint hint) {
        sBeforeLogoutHint = hint;
    }

    public static IBeforeLogoutHint getBeforeLogoutHint() {
        return sBeforeLogoutHint;
    }

    /** The SDK's account-deregistration page. */
    public static void openLogoutPage(Activity activity) {
        activity.startActivity(new Intent(activity, LogoutActivity.class));
    }

    public static void updateActivityChannel(String activityChannel) {
        sActivityChannel = activityChannel;
    }

    public static String getActivityChannel() {
        return sActivityChannel;
    }
}
