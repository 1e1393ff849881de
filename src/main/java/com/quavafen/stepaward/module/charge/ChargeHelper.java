/*
 * Makes two chained server calls on ChargeModel. init first fetches the charge A/B setting, and
 * only after that succeeds does it fetch the user's charge info. Results and errors are ignored
 * here. After release, init does nothing, and a first response that arrives later skips the second
 * call.
 */
package com.quavafen.stepaward.module.charge;

import android.content.Context;

import com.quavafen.stepaward.module.charge.model.ChargeModel;

/**
 * 充电奖励：once the main page is ready, the charge A/B group and then the user's charge coins are
 * read from the server.
 */
public class ChargeHelper {

    private ChargeModel mChargeModel;

    public ChargeHelper(Context context) {
        mChargeModel = new ChargeModel(context.getApplicationContext());
    }

    public void init() {
        if (mChargeModel == null) {
            return;
        }
        mChargeModel.getChargeABCoin(response -> {
            if (mChargeModel != null) {
                mChargeModel.getUserChargeInfo(info -> {
                }, error -> {
                });
            }
        }, error -> {
        });
    }

    public void release() {
        mChargeModel = null;
    }
}
