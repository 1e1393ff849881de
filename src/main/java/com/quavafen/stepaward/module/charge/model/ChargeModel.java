/*
 * Groups three charge-related POST calls on the step service, each queued through
 * BaseNetModel.addRequest with results delivered to the caller's Volley listeners. Two of them
 * send an empty JSON body. uploadChargeCoin nests the caller's aesChargeCoin string inside a data
 * object.
 */
package com.quavafen.stepaward.module.charge.model;

import android.content.Context;

import com.android.volley.Response;
import com.quavafen.stepaward.business.net.model.BaseNetModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description 充电相关
 */
public class ChargeModel extends BaseNetModel {

    public ChargeModel(Context context) {
        super(context);
    }

    /**
     * 获取充电金币数量
     */
    public void getUserChargeInfo(Response.Listener<JSONObject> listener,
                                Response.ErrorListener errorListener) {
        addRequest("tool-step-service/api/userCharge/getUserChargeInfo", METHOD_POST,
                new JSONObject(), listener, errorListener);
    }

    /**
     * 上传充电金币
     */
    public void uploadChargeCoin(String aesChargeCoin, Response.Listener<JSONObject> listener,
                                  Response.ErrorListener errorListener) {
        // Builds {"data":{"chargeCoinAes":value}}; if a put throws, the error is printed and
        // whatever was built so far, possibly an empty object, is still sent.
        JSONObject body = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("chargeCoinAes",aesChargeCoin);
            body.put("data",data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        addRequest("tool-step-service/api/userCharge/updateCharge", METHOD_POST,
                body, listener, errorListener);
    }

    /**
     * 获取充电AB测试
     */
    public void getChargeABCoin(Response.Listener<JSONObject> listener,
                                 Response.ErrorListener errorListener) {
        addRequest("tool-step-service/api/common/jbbStepChargeAb", METHOD_POST,
                new JSONObject(), listener, errorListener);
    }

}
