package com.quavafen.stepaward.module.charge;

import android.content.Context;

import com.quavafen.stepaward.module.charge.model.ChargeModel;

import org.json.JSONObject;

/**
 * 充电奖励：reads the user's charge coins from the server once the main page is ready.
 */
public class ChargeHelper {

    private ChargeModel mChargeModel;
    private JSONObject mChargeInfo;

    public ChargeHelper(Context context) {
        mChargeModel = new ChargeModel(context.getApplicationContext());
    }

    public void init() {
        if (mChargeModel != null) {
            mChargeModel.getUserChargeInfo(response -> mChargeInfo = response.optJSONObject("data"), error -> {
            });
        }
    }

    public JSONObject getChargeInfo() {
        return mChargeInfo;
    }

    public void release() {
        mChargeModel = null;
    }
}
