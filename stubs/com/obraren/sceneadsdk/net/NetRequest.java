// Stand-in for outside code: the ad SDK's JSON request. The SDK's servers answer
// {"code":0,"data":{...}}: success hands on the data object (null when there is none), any other
// code or a network error goes to the failure listener. Requests carry the app's access token
// (NetParams), as the app's own requests do.
package com.obraren.sceneadsdk.net;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import com.quavafen.base.network.NetParams;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class NetRequest {

    private final Builder builder;

    private NetRequest(Builder builder) {
        this.builder = builder;
    }

    public static Builder requestBuilder(Context context) {
        return new Builder(context.getApplicationContext());
    }

    public void request() {
        Volley.newRequestQueue(builder.context).add(new JsonObjectRequest(builder.method, builder.url, builder.json, response -> {
            if (response.optInt("code", -1) != 0) {
                if (builder.fail != null) {
                    builder.fail.onErrorResponse(new VolleyError(response.optString("msg")));
                }
            } else if (builder.success != null) {
                builder.success.onResponse(response.optJSONObject("data"));
            }
        }, error -> {
            if (builder.fail != null) {
                builder.fail.onErrorResponse(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("access-token", NetParams.getAccessToken());
                return headers;
            }
        });
    }

    public static class Builder {
        private final Context context;
        private JSONObject json = new JSONObject();
        private String url;
        private int method;
        private Response.Listener<JSONObject> success;
        private Response.ErrorListener fail;

        Builder(Context context) {
            this.context = context;
        }

        public Builder Json(JSONObject json) {
            this.json = json;
            return this;
        }

        public Builder Url(String url) {
            this.url = url;
            return this;
        }

        public Builder Method(int method) {
            this.method = method;
            return this;
        }

        public Builder Success(Response.Listener<JSONObject> success) {
            this.success = success;
            return this;
        }

        public Builder Fail(Response.ErrorListener fail) {
            this.fail = fail;
            return this;
        }

        public NetRequest build() {
            return new NetRequest(this);
        }
    }
}
