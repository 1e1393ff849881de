/*
 * Turns a web-page "webview" command into an Intent that opens a web page activity. It copies
 * display options from the JSON param into extras, with defaults for absent keys. The target
 * activity is chosen by style and by the start_from source. The method returns true only after
 * startActivity has been called.
 */
package com.quavafen.web.handle;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quavafen.base.ui.WebActivity;
import com.obraren.sceneadsdk.adcore.core.launch.LaunchParamsHelper;
import com.obraren.sceneadsdk.adcore.web.CommonWebViewStyle1Activity;
import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;
import com.obraren.sceneadsdk.base.services.IJPushService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;
import com.obraren.sceneadsdk.statistics.StatisticsUrlHelper;

import org.json.JSONObject;

import unnamed.LaunchHandle;

/**
 * 启动协议协议处理
 *
 */
public class WebViewLaunchHandle extends LaunchHandle {


    @Override
    public boolean doLaunch(Context context, String data) {

        try {
            JSONObject dataObj = new JSONObject(data);
            String type = dataObj.optString("type");
            JSONObject param = dataObj.optJSONObject("param");

            // Any other type, a missing param, or an exception while parsing or starting the
            // activity returns false.
            if (!TextUtils.isEmpty(type) && type.equals("webview") && param != null) {
                // A missing "style" reads as 0, which selects the push or default activity below.
                int style = param.optInt("style");
                Intent intent = new Intent();
                intent.putExtra("style", style);
                intent.putExtra("title", param.optString("title"));
                String htmlUrl = param.optString("htmlUrl");
                intent.putExtra("htmlUrl", htmlUrl);
                // withHead and showTitle default to true; the other boolean options default to
                // false when absent.
                intent.putExtra("withHead", param.optBoolean("withHead", true));
                intent.putExtra("usePost", param.optBoolean("usePost", false));
                //    显示顶部toolbar  true 显示 false 不显示
                intent.putExtra("showToolbar", param.optBoolean("showToolbar", false));
                intent.putExtra("backLaunchParams", param.optString("backLaunchParams"));
                //    是否接管返回键
                intent.putExtra("takeOverBackPressed", param.optBoolean("takeOverBackPressed", false));
                intent.putExtra("callbackWhenResumAndPause", param.optBoolean("callbackWhenResumAndPause", false));
                intent.putExtra("isFullScreen", param.optBoolean("isFullScreen", false));
                intent.putExtra("showTitle", param.optBoolean("showTitle", true));
                intent.putExtra("postData", param.optString("postData"));
                //    是否接管网页后退功能
                intent.putExtra("controlPageBack", param.optBoolean("controlPageBack", false));
                intent.putExtra("shareAction", param.optString("shareAction"));
                intent.putExtra("injectJS", param.optString("injectJS"));
                intent.putExtra("whenLoginReloadPage", param.optString("whenLoginReloadPage"));
                String activityEntrance = param.optString("activityEntrance");
                String activityId = param.optString("activityId");
                intent.putExtra("activityEntrance", activityEntrance);
                intent.putExtra("activityId", activityId);
                // This second put replaces the raw htmlUrl stored above with one carrying the
                // activity entrance and id. The launch info below still records the raw URL.
                intent.putExtra("htmlUrl", StatisticsUrlHelper.appendSceneAdPath(htmlUrl,
                        new SceneAdPath(activityEntrance, activityId)));
                // NEW_TASK lets startActivity work when the context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("showProgressBar", param.optBoolean("showProgressBar"));
                LaunchParamsHelper.putParams(intent, param);

                LaunchParamsHelper.putLaunchInfo(intent, "webview", htmlUrl);

                // Style 1 takes precedence over a push source and forces showTitle and showToolbar
                // to false, whatever the param said.
                if (style == 1) {
                    intent.setClass(context, CommonWebViewStyle1Activity.class);
                    intent.putExtra("showTitle", false);
                    intent.putExtra("showToolbar", false);
                } else if ("push".equals(param.optString("start_from"))) {
                    intent.putExtra("extraParam", param.optString("extraParam"));
                    intent.setClass(context, ServiceLocator.getService(IJPushService.class).getDetailActivity());
                } else {
                    intent.setClass(context, WebActivity.class);
                }
                context.startActivity(intent);
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
