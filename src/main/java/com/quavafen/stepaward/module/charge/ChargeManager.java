package com.quavafen.stepaward.module.charge;

import android.content.Context;

import com.quavafen.stepaward.module.charge.model.ChargeModel;

/**
 * 充电金币：each charge is sent to the server, which adds it to the user's charge coins.
 */
public class ChargeManager {

    private static volatile ChargeManager sInstance;
    private final ChargeModel mChargeModel;

    private ChargeManager(Context context) {
        mChargeModel = new ChargeModel(context.getApplicationContext());
    }

    public static ChargeManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ChargeManager.class) {
                if (sInstance == null) {
                    sInstance = new ChargeManager(context);
                }
            }
        }
        return sInstance;
    }

    public void charge(int amount) {
        mChargeModel.uploadChargeCoin(String.valueOf(amount), response -> {
        }, error -> {
        });
    }
}
