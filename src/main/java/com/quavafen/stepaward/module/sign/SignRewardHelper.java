/*
 * Builds the launch-protocol string for the sign-in reward dialog from the response's sign count
 * and award coin and from the app name.
 */
package com.quavafen.stepaward.module.sign;

import com.quavafen.stepaward.business.net.bean.sign.SignDialogRewardResData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到奖励弹窗的启动协议 ({"type":"signInDialog","version":2,"param":{"config":...}})
 */
public class SignRewardHelper {

    public static String buildLaunchParams(SignDialogRewardResData resData, String appName) {
        try {
            JSONObject config = new JSONObject();
            config.put("title", appName);
            config.put("signCount", resData.getSignCount());
            config.put("awardCoin", resData.getSignInAwardCoin());
            JSONObject param = new JSONObject();
            // config is put in as a string, so param holds escaped JSON that the receiver has to
            // parse a second time.
            param.put("config", config.toString());
            JSONObject protocol = new JSONObject();
            protocol.put("type", "signInDialog");
            protocol.put("version", 2);
            protocol.put("param", param);
            return protocol.toString();
        } catch (JSONException e) {
            return "";
        }
    }
}
