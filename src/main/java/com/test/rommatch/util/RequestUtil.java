/*
 * Posts a JSON body for the SDK. The body starts with prdid, channel, oaid and the host package
 * name, all taken from the AutoPermissionHelper singleton, and the caller's params consumer may
 * then add keys or overwrite them. A successful reply is parsed with fastjson into the requested
 * class and handed to the callback wrapped in an Optional.
 */
package com.test.rommatch.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.quavafen.base.network.BaseNetModel;
import com.test.rommatch.activity.AutoPermissionHelper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

/**
 * SDK 接口请求：POST with the SDK's common parameters; the whole reply is read into the given type,
 * nothing (empty) when the request fails.
 */
public class RequestUtil {

    public static <T> void post(String path, Class<T> type, Consumer<Map<String, Object>> params, Consumer<Optional<T>> callback) {
        AutoPermissionHelper helper = AutoPermissionHelper.getInstance();
        Map<String, Object> body = new HashMap<>();
        body.put("prdid", helper.getPrdid());
        body.put("channel", helper.getChannelId());
        body.put("oaid", helper.getOaid());
        body.put("pkgName", helper.getContext().getPackageName());
        // params runs after the common keys are set, so a key it puts, for example prdid, replaces
        // the common value.
        if (params != null) {
            params.accept(body);
        }
        // A leading slash is dropped, so "/callshow-account/api/permission/rules" is sent as
        // "callshow-account/api/permission/rules".
        new Net(helper.getContext()).post(path.startsWith("/") ? path.substring(1) : path, new JSONObject(body), response -> {
            T result;
            try {
                result = JSON.parseObject(response.toString(), type);
            } catch (Exception e) {
                result = null;
            }
            callback.accept(Optional.ofNullable(result));
        }, error -> callback.accept(Optional.empty()));
    }

    private static class Net extends BaseNetModel {
        Net(Context context) {
            super(context);
        }

        void post(String path, JSONObject body, com.android.volley.Response.Listener<JSONObject> listener,
                  com.android.volley.Response.ErrorListener errorListener) {
            addRequest(path, METHOD_POST, body, listener, errorListener);
        }
    }
}
