/*
 * Base for request models. Subclasses call addRequestSimple, which sends JSON to NetParams' host
 * plus a path through one shared Volley queue and turns the reply into a helper call. A code of 0
 * leads to onSuccess, with "data" converted by fastjson to the helper's declared type argument, or
 * to the passed dataType when the helper is raw. A non-zero or missing code, a conversion error or
 * a transport error leads to onFail instead.
 */
package com.quavafen.base.network;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 网络请求基类。Requests go to NetParams' server as JSON with the access token in a header;
 * replies are {"code":0,"msg":"","data":...}, any other code is a failure.
 */
public class BaseNetModel {

    public static final int METHOD_GET = Request.Method.GET;
    public static final int METHOD_POST = Request.Method.POST;

    /**
     * Created lazily on the first request and shared by every model instance.
     */
    private static RequestQueue sRequestQueue;

    protected final Context mContext;

    public BaseNetModel(Context context) {
        // The application context is kept, so a model never holds an Activity, and the shared
        // queue is built from it.
        mContext = context.getApplicationContext();
    }

    /**
     * Synchronized so that two concurrent first calls still build only one queue.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (sRequestQueue == null) {
            sRequestQueue = Volley.newRequestQueue(context);
        }
        return sRequestQueue;
    }

    protected void addRequest(String path, int method, JSONObject body,
                              Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // A null body is replaced by an empty JSON object.
        JsonObjectRequest request = new JsonObjectRequest(method, NetParams.getBaseHost() + path,
                body != null ? body : new JSONObject(), listener, errorListener) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // Built when Volley asks for headers rather than at construction, so the latest
                // setAccessToken value is the one sent.
                headers.put("access-token", NetParams.getAccessToken());
                return headers;
            }
        };
        // The request has a 10-second timeout, 0 retries and a backoff multiplier of 1, so each
        // request is tried exactly once.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
        // Replies are never served from Volley's cache.
        request.setShouldCache(false);
        getRequestQueue(mContext).add(request);
    }

    protected void addRequestSimple(String path, JSONObject body, NetworkResultHelper helper) {
        addRequestSimple(path, METHOD_POST, body, helper);
    }

    protected void addRequestSimple(String path, int method, JSONObject body, NetworkResultHelper helper) {
        addRequestSimple(path, method, body, helper, null);
    }

    /** @param dataType what "data" is read into when the helper doesn't say (a raw helper) */
    @SuppressWarnings("unchecked")
    protected void addRequestSimple(String path, int method, JSONObject body, NetworkResultHelper helper, Type dataType) {
        addRequest(path, method, body, response -> {
            if (helper == null) {
                return;
            }
            // The code defaults to -1 when absent, so a reply without a code counts as a failure
            // and carries -1.
            if (response.optInt("code", -1) != 0) {
                helper.onFail(new CommonServerError(response.optInt("code", -1), response.optString("msg")));
                return;
            }
            Object result;
            try {
                // The helper's declared type wins over dataType. For example, a
                // NetworkResultHelper<Boolean> turns "data":true into Boolean.TRUE.
                Type type = resultType(helper);
                result = parse(response.opt("data"), type != null ? type : dataType);
            } catch (Exception e) {
                // -2 marks a reply that arrived but whose data could not be converted; -1 marks
                // transport errors and replies without a code.
                helper.onFail(new CommonServerError(-2, "数据解析失败"));
                return;
            }
            // This call sits outside the try, so an exception thrown by the helper's own onSuccess
            // is not reported as a parse failure.
            helper.onSuccess(result);
        }, error -> {
            if (helper != null) {
                helper.onFail(new CommonServerError(-1, "网络错误"));
            }
        });
    }

    private static Object parse(Object data, Type type) {
        // Absent or JSON-null data gives a null result even on success.
        if (data == null || data == JSONObject.NULL) {
            return null;
        }
        // With no usable type (null, a type variable, a wildcard) or with Object, the org.json
        // value is handed on as it came.
        if (!(type instanceof Class) && !(type instanceof ParameterizedType) || type == Object.class) {
            return data;
        }
        // A String is re-quoted into a JSON string literal so fastjson can read it; org.json
        // objects and arrays already print as JSON.
        String text = data instanceof String ? JSON.toJSONString(data) : data.toString();
        return JSON.parseObject(text, type);
    }

    /** The T of the helper's NetworkResultHelper&lt;T&gt;, or null when it was left raw. */
    private static Type resultType(Object helper) {
        // Walks up the class chain, so a helper that extends a class implementing the interface is
        // found. Only each class's directly declared interfaces are checked. A lambda's class
        // reports the raw interface, so a lambda helper counts as raw.
        for (Class<?> c = helper.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Type t : c.getGenericInterfaces()) {
                if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() instanceof Class
                        && NetworkResultHelper.class.isAssignableFrom((Class<?>) ((ParameterizedType) t).getRawType())) {
                    // For NetworkResultHelper<List<Foo>> this is the whole List<Foo>, which parse
                    // hands to fastjson.
                    return ((ParameterizedType) t).getActualTypeArguments()[0];
                }
            }
        }
        return null;
    }
}
