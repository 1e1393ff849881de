/*
 * Keeps the server-assigned activity channel in default shared preferences, reports the device and
 * the stored channel to the server, and holds a process-wide load switch. updateAppUserInfo sends
 * whatever setNetActivityChannel last stored, read back through getActivityChannel.
 */
package com.quavafen.stepaward.business.channel;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.quavafen.stepaward.base.utils.DeviceUtils;
import com.quavafen.stepaward.business.net.model.BaseNetModel;
import com.quavafen.stepaward.business.utils.PreferencesManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动渠道：the channel the server assigns this install, kept in preferences
 */
public class ActivityChannelUtil {

    private static final String KEY_ACTIVITY_CHANNEL = "key_activity_channel";
    /**
     * Volatile, so a value set on one thread is seen by readers on other threads; it starts as
     * true.
     */
    private static volatile boolean sCanLoad = true;

    public interface OnUserInfoUpdateListener {
        /** @param info the server's reply, null when the update failed */
        void onUpdate(JSONObject info);
    }

    /** Tells the server about this device; the listener hears back either way. */
    public static void updateAppUserInfo(Context context, OnUserInfoUpdateListener listener) {
        JSONObject body = new JSONObject();
        // If a put fails, the exception is only logged and the request still goes out with
        // whatever fields were added.
        try {
            body.put("imei", DeviceUtils.getIMEI(context));
            body.put("activityChannel", getActivityChannel(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new UserInfoModel(context).update(body, listener);
    }

    public static String getActivityChannel(Context context) {
        // A null context falls back to the application context, so this also works when no page is
        // at hand.
        Context ctx = context != null ? context : Utils.getApp();
        return PreferencesManager.getDefaultSharedPreference(ctx).getString(KEY_ACTIVITY_CHANNEL, "");
    }

    public static void setNetActivityChannel(String channel) {
        // Null or empty channels are ignored, so a stored channel is never cleared here.
        if (!TextUtils.isEmpty(channel)) {
            PreferencesManager.getDefaultSharedPreference(Utils.getApp()).putString(KEY_ACTIVITY_CHANNEL, channel).commit();
        }
    }

    public static void setCanLoad(boolean canLoad) {
        sCanLoad = canLoad;
    }

    public static boolean isCanLoad() {
        return sCanLoad;
    }

    private static class UserInfoModel extends BaseNetModel {
        UserInfoModel(Context context) {
            super(context);
        }

        void update(JSONObject body, OnUserInfoUpdateListener listener) {
            // The listener must not be null, because both outcomes call it. On success it gets the
            // reply's data object, which is null when the reply has none.
            addRequest("tool-step-service/api/user/updateAppUserInfo", METHOD_POST, body,
                    response -> listener.onUpdate(response.optJSONObject("data")),
                    error -> listener.onUpdate(null));
        }
    }
}
