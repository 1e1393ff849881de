/*
 * Handles a JSON protocol message from the web layer and starts an eCPM ad activity for a
 * "playVideoAndGetEcpm" request. It returns false for unparsable JSON or an empty type. It returns
 * true whenever eCPM is enabled and the type matches, even when no activity is started.
 */
package com.quavafen.web.handle.ecpm;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.quavafen.base.BaseModule;
import com.quavafen.web.protocol.BaseModuleProtocolHandle;

import org.json.JSONException;
import org.json.JSONObject;

public class EcpmHandle extends BaseModuleProtocolHandle {
    private static final String TAG = "PLAY_VIDEO_AND_GET_ECPM";
    @Override
    public boolean doLaunchSelf(Context context, String params) {
        boolean canResponse = false;
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject == null) {
            return false;
        }
        String type = jsonObject.optString("type");
        if (TextUtils.isEmpty(type)) {
            return false;
        }

        // Only this branch can return true; a matching type with eCPM disabled falls through to
        // false.
        if (BaseModule.getParams().isEcpmEnabled() && type.equals("playVideoAndGetEcpm")) {
            JSONObject jsonObjectParam = jsonObject.optJSONObject("param");
            if (jsonObjectParam != null && jsonObjectParam.has("adId")) {
                if (context instanceof Activity) {
                    String adId = jsonObjectParam.optString("adId");
                    String adType = jsonObjectParam.optString("adType");
                    boolean isFirst = jsonObjectParam.optBoolean("isFirst");
                    // With isFirst set, adType "b" opens the splash activity with adTips, "a" or
                    // "c" opens the video activity, and any other adType starts nothing.
                    if (isFirst) {
                        if (adType.equalsIgnoreCase("b")) {
                            EcpmSplashAdActivity.startActivity(context, jsonObjectParam.optString("adTips"), adId);
                        } else if (adType.equalsIgnoreCase("a") || adType.equalsIgnoreCase("c")) {
                            EcpmAdActivity.startActivity(context, adId);
                        }
                    } else {
                        EcpmAdActivity.startActivity(context, adId);
                    }
                }
            }
            // Set even when adId is missing or the context is not an Activity, so the request
            // counts as handled without launching anything.
            canResponse = true;
        }
        return canResponse;
    }
}
