// Stand-in for outside code: the ad SDK's request for the eye-protection configuration, sent to
// the server the SDK was started with.
package com.obraren.sceneadsdk.eyeprotect;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

import org.json.JSONObject;

public class EyeProtectNetHelper {

    private final Context context;

    public EyeProtectNetHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public void requestEyeProtectConfig(OnEyeProtectConfigListener listener) {
        String url = SceneAdSdk.getServerHost() + "scenead_core_service/api/eyeProtect/config";
        Volley.newRequestQueue(context).add(new JsonObjectRequest(Request.Method.POST, url, new JSONObject(),
                response -> {
                    JSONObject data = response.optJSONObject("data");
                    if (data != null && listener != null) {
                        listener.onConfigData(data.optBoolean("isEyeProtectOpen"),
                                data.optBoolean("showTipsOnHomeTabView"), data.optBoolean("hideFloatView"));
                    }
                }, error -> {
        }));
    }

    public interface OnEyeProtectConfigListener {
        void onConfigData(boolean isEyeProtectOpen, boolean showTipsOnHomeTabView, boolean hideFloatView);
    }
}
