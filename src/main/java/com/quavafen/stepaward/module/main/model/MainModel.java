/*
 * Sends the main page's server requests, all as POST through BaseNetModel. Two styles are used:
 * addRequest hands raw JSONObject responses to Volley listeners, while addRequestSimple reports
 * through a typed NetworkResultHelper. Only the bottom-tab and ignore-upgrade calls carry a body,
 * and the rest send null.
 */
package com.quavafen.stepaward.module.main.model;

import android.content.Context;

import com.android.volley.Response;
import com.quavafen.base.AppConfigManager;
import com.quavafen.stepaward.business.net.bean.NetworkResultHelper;
import com.quavafen.stepaward.business.net.bean.SensorsDistinctId;
import com.quavafen.stepaward.business.net.bean.calendar.CalendarResponse;
import com.quavafen.stepaward.business.net.bean.guide.GuideRewardInfo;
import com.quavafen.stepaward.business.net.model.BaseNetModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页请求
 */
public class MainModel extends BaseNetModel {

    public MainModel(Context context) {
        super(context);
    }

    /**
     * Sends the app's channel from AppConfigManager; a JSONException from building the body
     * reaches the caller instead of being caught here.
     */
    public void getBottomTabList(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws JSONException {
        JSONObject body = new JSONObject();
        body.put("channel", AppConfigManager.getInstance().getChannel());
        // The path is relative and is passed to addRequest as given.
        addRequest("tool-step-service/api/common/bottomTab", METHOD_POST, body, listener, errorListener);
    }

    public void getActivityChannel(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        addRequest("tool-step-service/api/common/activityChannel", METHOD_POST, null, listener, errorListener);
    }

    public void getLaunchAdShowDtTime(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        addRequest("tool-step-service/api/common/launchAdShowDtTime", METHOD_POST, null, listener, errorListener);
    }

    /**
     * The response comes back as raw JSON, so turning it into an UpgradeApp is up to the listener.
     */
    public void getUpgradeAppUrl(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        addRequest("tool-step-service/api/common/upgradeApp", METHOD_POST, null, listener, errorListener);
    }

    public void reqProtocolConfig(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        addRequest("tool-step-service/api/common/protocolConfig", METHOD_POST, null, listener, errorListener);
    }

    /**
     * Unlike getBottomTabList, a JSONException here is only printed, and the request is still sent
     * with whatever the body holds.
     */
    public void ignoreUpgradeApp(int versionCode, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JSONObject body = new JSONObject();
        try {
            body.put("versionCode", versionCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        addRequest("tool-step-service/api/common/ignoreUpgradeApp", METHOD_POST, body, listener, errorListener);
    }

    /**
     * Reading and marking the calendar share the response type CalendarResponse, so one helper
     * type can handle both.
     */
    public void getCalendarData(NetworkResultHelper<CalendarResponse> helper) {
        addRequestSimple("tool-step-service/api/common/calendar", METHOD_POST, null, helper);
    }

    public void markCalendarData(NetworkResultHelper<CalendarResponse> helper) {
        addRequestSimple("tool-step-service/api/common/markCalendar", METHOD_POST, null, helper);
    }

    /**
     * The result comes back through the helper as a SensorsDistinctId.
     */
    public void getDistinctId(NetworkResultHelper<SensorsDistinctId> helper) {
        addRequestSimple("tool-step-service/api/user/distinctId", METHOD_POST, null, helper);
    }

    /**
     * The new-user reward arrives as GuideRewardInfo, the type that
     * IMainActivity.onGuideRewardDialog takes.
     */
    public void getNewUserCoin(NetworkResultHelper<GuideRewardInfo> helper) {
        addRequestSimple("tool-step-service/api/user/newUserReward", METHOD_POST, null, helper);
    }
}
