/*
 * Handles web-page commands keyed by the JSON "type" field. Some types open dialogs through
 * ARouter routes or the owner-jump launcher, some set mount or ready flags in trackers, and two
 * report device values back to the page through SceneAdSdk.notifyWebPageMessage. It returns true
 * for every recognised type except signInDialog with a version other than 2. It returns false for
 * unparseable input, an empty type or an unknown type.
 */
package com.quavafen.web.handle;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.quavafen.stepaward.business.utils.MountFlags;
import com.quavafen.web.protocol.BaseModuleProtocolHandle;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.util.graphics.StatusBarUtil;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ComponentMountTracker;
import unnamed.ComponentReadyTracker;
import unnamed.OwnerJumpLauncher;
import unnamed.TrafficComponentTracker;

public class LaunchOwnerJumpProtocolHandle extends BaseModuleProtocolHandle {

    @Override
    public boolean doLaunchSelf(Context context, String data) {

        JSONObject dataObj = null;
        try {
            dataObj = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSONException leaves dataObj null, so malformed input returns false instead of
        // throwing.
        if (dataObj == null) {
            return false;
        }

        String type = dataObj.optString("type");

        if (TextUtils.isEmpty(type)) {
            return false;
        }

        if (type.equals("ownerJumpProtocol")) {
            JSONObject param = dataObj.optJSONObject("param");

            if (param != null) {
                OwnerJumpLauncher.launch(context, param);
            }
            // Returns true even when "param" is absent and nothing is launched.
            return true;
        } else if (type.equals("signInDialog")) {
            // A missing "version" defaults to 1, which falls through to return false; only version
            // 2 opens the sign award dialog, passing param's "config" string.
            int version = dataObj.optInt("version", 1);
            if (version == 2) {
                JSONObject param = dataObj.optJSONObject("param");
                if (param != null) {
                    ARouter.getInstance()
                            .build("/main/Dialog/SignAwardDialog")
                            .withString("config", param.optString("config"))
                            .navigation();
                }
                return true;
            }
            return false;
        } else if (type.equals("NewSignInDialog")) {
            JSONObject param = dataObj.optJSONObject("param");
            // "enter" falls back to "h5" when param is missing or lacks the key; a present key is
            // used as is, even if empty.
            String enter = param != null && param.has("enter") ? param.optString("enter") : "h5";

            ARouter.getInstance().build("/main/Dialog/SignInDialog").withString("enter", enter).navigation();

            return true;
        } else if (type.equals("componentDidMount")) {
            // Both trackers are set only while MountFlags.needNotifyMount is true, yet the command
            // counts as handled either way.
            if (MountFlags.needNotifyMount) {
                ComponentMountTracker.setMounted(true);
                ComponentReadyTracker.setReady(true);
            }
            return true;
        } else if (type.equals("trafficComponentDidMount")) {
            TrafficComponentTracker.setMounted(true);
            return true;
        } else if (type.equals("trafficComponentReceiveCoin")) {
            TrafficComponentTracker.onReceiveCoin();
            return true;
        } else if (type.equals("getStatusBar")) {
            // 返回状态栏高度
            SceneAdSdk.notifyWebPageMessage("getStatusBar",
                    String.valueOf(StatusBarUtil.getStatusBarHeight(context.getResources())));
            return true;
        } else if (type.equals("getDisplayMetrics")) {
            // 屏幕宽，高，屏像素密度
            int width;
            int height;
            float density;
            DisplayMetrics outMetrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) Utils.getApp().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            // getRealMetrics gives the full display size including system bar areas, while density
            // comes from the given context's resources.
            wm.getDefaultDisplay().getRealMetrics(outMetrics);
            width = outMetrics.widthPixels;
            height = outMetrics.heightPixels;
            density = context.getResources().getDisplayMetrics().density;
            JSONObject message = new JSONObject();
            try {
                message.put("width", width);
                message.put("height", height);
                message.put("density", density);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LogUtils.loge("devTag", "返回页端的字符串 "+message.toString());
            // The page receives all three values as one JSON string, for example width 1080,
            // height 2340 and density 3.0, under the "getDisplayMetrics" message.
            SceneAdSdk.notifyWebPageMessage("getDisplayMetrics", message.toString());
            return true;
        }

        return false;
    }
}
