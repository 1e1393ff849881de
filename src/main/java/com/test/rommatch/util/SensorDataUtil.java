/*
 * Reports analytics events two ways: through the SensorsDataAPI library on the device, and by
 * posting the same properties to the app backend through RequestUtil. The backend response only
 * drives a log line. The helper methods build a JSONObject for clicks, page views, dialogs or
 * permission outcomes and then go through trackEvent. User properties are posted only to the
 * backend.
 */
package com.test.rommatch.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.test.rommatch.activity.AutoPermissionHelper;
import com.test.rommatch.bean.BaseModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorDataUtil {

    /**
     * Paths posted to through RequestUtil. TRACK_USER carries user properties and TRACK_EVENT
     * carries each tracked event.
     */
    private final static String TRACK_USER = "/callshow-account/api/shence/upload_user_data";
    private final static String TRACK_EVENT = "/callshow-account/api/shence/upload_event_dat";

    /**
     * 注册公共属性值
     */
    public static void registerPublicProperties(Context context) {
    }


    /**
     * 注册用户属性值
     */
    public static void registerUserProperties() {
        JSONObject properties = new JSONObject();
        // A failed put is only printed, and whatever the object already holds is still posted.
        try {
            properties.put("s_channel", AutoPermissionHelper.getInstance().getChannelId());
            properties.put("b_channel", AutoPermissionHelper.getInstance().getPrdid());
            properties.put("app_model", DeviceUtils.getSystemModel());
            properties.put("$os_version", DeviceUtils.getSystemVersion());
            properties.put("rom_version", RomUtils.getVersion());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The properties go under "params". A null or failed response is ignored without retry.
        RequestUtil.post(TRACK_USER, BaseModel.class, map -> map.put("params", properties), response -> {
            BaseModel resp = response.orElse(null);
            if (resp == null || resp.isFailure()) {
                return;
            }
            Log.e("Sensor", "用户事件上报成功：" + properties);
        });
    }

    /**
     * 页面点击事件上报
     *
     * @param title
     * @param module
     * @param contentId
     */
    public static void trackClicked(String title, String module, String contentId) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("cs_app_page_title", title);
            properties.put("cs_app_ck_module", module);
            properties.put("cs_app_contentid", contentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent("AppClick", properties);
    }


    /**
     * 页面浏览事件上报
     *
     * @param title
     * @param eventId
     */
    public static void trackPageView(String title, String eventId) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("cs_app_page_title", title);
            properties.put("PageEventid", eventId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent("AppViewScreen", properties);
    }

    /**
     * Dialog 弹窗事件上报
     *
     * @param pageTitle
     * @param type
     */
    public static void trackDialog(String pageTitle, int type) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("dialog_page", pageTitle);
            // The dialog type is stored as an int, not a string.
            properties.put("cs_dialog_name", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        trackEvent("CSAppBuyProductDialog", properties);
    }


    /**
     * 事件
     *
     * @param events
     * @param properties
     */
    public static void trackEvent(String events, JSONObject properties) {
        // A null or empty event name drops the event, so nothing reaches either SensorsDataAPI or
        // the backend.
        if (TextUtils.isEmpty(events)) {
            return;
        }

        // Null properties use the no-properties track call. The backend post below still sends
        // "params" as null.
        if (properties == null) {
            SensorsDataAPI.sharedInstance().track(events);
        } else {
            SensorsDataAPI.sharedInstance().track(events, properties);
        }

        RequestUtil.post(TRACK_EVENT, BaseModel.class, map -> {
            map.put("eventName", events);
            map.put("params", properties);
        }, response -> {
            BaseModel resp = response.orElse(null);
            if (resp == null || resp.isFailure()) {
                return;
            }
            Log.e("Sensor", "事件上报成功：" + events + " " + properties);
        });
    }

    /**
     * CSAppDialogClick 弹窗事件 实现方式
     *
     * @param dialogPage
     * @param dialogName
     * @param ckModule
     */
    public static void trackCSAppDialogClick(String dialogPage, int dialogName, String ckModule) {
        Map<String, Object> map = new HashMap<>();
        map.put("dialog_page", dialogPage);
        map.put("cs_dialog_name", dialogName);
        map.put("cs_ck_module", ckModule);
        // The JSONObject(Map) constructor throws no JSONException here, so no try block is needed.
        JSONObject properties = new JSONObject(map);

        trackEvent("CSAppDialogClick", properties);
    }

    /**
     * 权限事件上报
     * 1 展示来电秀 2 保持来电秀正常运行 3 铃声开启 4 锁屏 5 手机通知 6 允许后台启动
     *
     * @param eventName  事件名称  CSAppOnetouchIsOpen 开启状态  CSAppOnetouchIsClose 关闭状态
     * @param permission permission_name
     * @param success    is_open_success
     */
    public static void trackSensorEvent(String eventName, int permission, boolean success) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("app_model", DeviceUtils.getSystemModel());
            properties.put("app_android_version", DeviceUtils.getSystemVersion());
            properties.put("app_authority_name", permission);
            properties.put("is_open_success", success);
            String romName = AutoPermissionHelper.getInstance().getCurrentRemoteRomName();
            // A null ROM name reports cs_app_onetouch_download as false with an empty name.
            if (romName != null) {
                properties.put("cs_app_onetouch_download", true);
                properties.put("cs_app_onetouch_name", romName);
            } else {
                properties.put("cs_app_onetouch_download", false);
                properties.put("cs_app_onetouch_name", "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent(eventName, properties);
    }

    /**
     * 用户点击后回调上报器 关闭状态
     *
     * @param requestCode
     * @param success
     */
    public static void trackSensorEventClose(int requestCode, boolean success) {
        int type = getSensorEventPermissionId(requestCode);
        // A request code with no analytics id maps to 0 and is not reported.
        if (type == 0) {
            return;
        }
        trackSensorEvent("CSAppOnetouchIsClose", type, success);
    }

    /**
     * 允许后回调上报器  开启状态
     *
     * @param requestCode
     * @param success
     */
    public static void trackSensorEventOpen(int requestCode, boolean success) {
        int type = getSensorEventPermissionId(requestCode);
        // Same guard as the close path, so only the six mapped request codes are reported.
        if (type == 0) {
            return;
        }
        trackSensorEvent("CSAppOnetouchIsOpen", type, success);
    }

    /**
     * 通过权限类型 转化为 神策统计所需ID，没有则返回0
     *
     * @param requestCode
     * @return
     */
    public static int getSensorEventPermissionId(int requestCode) {
        // Maps six request codes to analytics ids 1 to 6, and any other code to 0.
        switch (requestCode) {
            case 1:
                //1 展示来电秀
                return 1;
            case 3:
                //2 保持来电秀正常运行
                return 2;
            case 31:
                //3 铃声开启
                return 3;
            case 32:
                //4 锁屏
                return 4;
            case 2:
                //5 手机通知
                return 5;
            case 100:
                //6 允许后台启动
                return 6;
        }
        return 0;
    }
}
