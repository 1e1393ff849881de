/*
 * Keeps one launch action handed over by a sibling app in the private "matrix" preferences and
 * runs it through SceneAdSdk.launch. save overwrites both the URL and its tag. start runs a
 * non-empty URL it is given at once; otherwise it reads the saved pair and clears the store before
 * running it, so a saved action runs at most once.
 */
package com.obraren.sceneadsdk.matrix;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

/**
 * 矩阵应用的跳转：an action (a launch protocol) that a sibling app hands over, kept until this app
 * runs it. An action given to start runs at once; without one, the kept one runs, once.
 */
public class MatrixHelper {

    private static final String KEY_URL = "action_url";
    private static final String KEY_TAG = "action_tag";

    private static SharedPreferences sp() {
        return Utils.getApp().getSharedPreferences("matrix", Context.MODE_PRIVATE);
    }

    public static void save(String actionUrl, String actionTag) {
        sp().edit().putString(KEY_URL, actionUrl).putString(KEY_TAG, actionTag).apply();
    }

    public static void start(Activity activity, String actionUrl, String actionTag) {
        if (TextUtils.isEmpty(actionUrl)) {
            actionUrl = sp().getString(KEY_URL, null);
            actionTag = sp().getString(KEY_TAG, null);
            // The store is cleared even when it held nothing, and before the launch.
            sp().edit().clear().apply();
        }
        if (!TextUtils.isEmpty(actionUrl)) {
            // The tag is only logged, never used to pick the action.
            LogUtils.logi(null, "matrix action " + actionTag);
            SceneAdSdk.launch(activity, actionUrl);
        }
    }
}
