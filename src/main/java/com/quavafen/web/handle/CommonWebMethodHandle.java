/*
 * Parses a JSON command from a web page. When its type is "setVideoTipView" and it has a param
 * object, it shows or hides the shared video tip on the UI thread. doLaunchSelf parses the command
 * and checks the type, then the UI-thread work goes through dispatchTipView to updateTipView.
 */
package com.quavafen.web.handle;

import android.content.Context;
import android.text.TextUtils;

import com.quavafen.base.utils.VideoTipHelper;
import com.quavafen.stepaward.base.thread.ThreadUtils;
import com.quavafen.web.protocol.BaseModuleProtocolHandle;

import org.json.JSONObject;

/**
 * 通用的方法信息控制
 */
public class CommonWebMethodHandle extends BaseModuleProtocolHandle {

    @Override
    public boolean doLaunchSelf(Context context, String data) {
        try {
            JSONObject dataObj = new JSONObject(data);
            String type = dataObj.optString("type");
            JSONObject param = dataObj.optJSONObject("param");

            if (TextUtils.isEmpty(type)) {
                return false;
            }

            if (type.equals("setVideoTipView")) {
                if (param != null) {
                    // The tip view is only touched from this posted task, so the calling thread
                    // never does UI work.
                    ThreadUtils.runInUIThread(() -> {
                        dispatchTipView(param);
                    });
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns false in every case, including after a tip update was scheduled or when parsing
        // threw.
        return false;
    }

    private void dispatchTipView(JSONObject param) {
        updateTipView(param);
    }

    private void updateTipView(JSONObject param) {
        // A missing "isShowTip" counts as false, so a param without it hides the tip.
        boolean isShowTip = param.optBoolean("isShowTip", false);
        if (isShowTip) {
            String tipText = param.optString("tipText");
            String iconUrl = param.optString("iconUrl");
            VideoTipHelper.getInstance().showTip(tipText, iconUrl);
        } else {
            VideoTipHelper.getInstance().hideTip();
        }
    }
}
