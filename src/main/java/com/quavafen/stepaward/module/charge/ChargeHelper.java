package com.quavafen.stepaward.module.charge;

import android.content.Context;

import com.quavafen.stepaward.module.charge.model.ChargeModel;

import org.json.JSONObject;

/**
 * 充电奖励：once the main page is ready, the charge A/B group and then the user's charge coins are
 * read from the server.
 */
public class ChargeHelper {

    private ChargeModel mChargeModel;
    private JSONObject mChargeAb;
    private JSONObject mChargeInfo;

    public ChargeHelper(Context context) {
        mChargeModel = new ChargeModel(context.getApplicationContext());
    }

    public void init() {
        if (mChargeModel == null) {
            return;
        }
        mChargeModel.getChargeABCoin(response -> {
            mChargeAb = response.optJSONObject("data");
            if (mChargeModel != null) {
                mChargeModel.getUserChargeInfo(info -> mChargeInfo = info.optJSONObject("data"), error -> {
                });
            }
        }, error -> {
        });
    }

    public void release() {
        mChargeModel = null;
    }
}
