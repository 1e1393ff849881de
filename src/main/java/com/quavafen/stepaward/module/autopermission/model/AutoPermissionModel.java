/*
 * Wraps two endpoints under the protect API as POST requests queued through the base model's
 * addRequest. Both methods send an empty JSON body and differ only in the path. Any reply or error
 * goes straight to the caller's Volley listeners.
 */
package com.quavafen.stepaward.module.autopermission.model;

import android.content.Context;

import com.android.volley.Response;
import com.quavafen.stepaward.business.net.model.BaseNetModel;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoPermissionModel extends BaseNetModel {
    public AutoPermissionModel(Context context) {
        super(context);
    }

   public void getAwardCoin(Response.Listener<JSONObject> listener,
                            Response.ErrorListener errorListener) throws JSONException {
        addRequest("scenead_core_service/api/protect/getAwardCoin", METHOD_POST,
                new JSONObject(), listener, errorListener);
    }

    public void awardCoin(Response.Listener<JSONObject> listener,
                                Response.ErrorListener errorListener) throws JSONException {
        addRequest("scenead_core_service/api/protect/awardCoin", METHOD_POST,
                new JSONObject(), listener, errorListener);
    }
}
