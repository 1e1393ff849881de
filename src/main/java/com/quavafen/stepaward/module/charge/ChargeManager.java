/*
 * Process-wide singleton that reports a charge amount to the server through ChargeModel. charge
 * turns the amount into a decimal string and encrypts it with the key and IV from BaseModule's
 * params. It then uploads the result and ignores the response. If encryption throws, the error is
 * only printed and nothing is sent.
 */
package com.quavafen.stepaward.module.charge;

import android.content.Context;

import com.quavafen.base.BaseModule;
import com.quavafen.base.utils.EncryptUtils;
import com.quavafen.stepaward.module.charge.model.ChargeModel;

/**
 * 充电金币：each charge goes to the server encrypted with the app's key; the server adds it to the
 * user's charge coins.
 */
public class ChargeManager {

    /**
     * Volatile, so the double-checked creation below hands other threads a fully built instance.
     */
    private static volatile ChargeManager sInstance;
    private final ChargeModel mChargeModel;

    private ChargeManager(Context context) {
        mChargeModel = new ChargeModel(context.getApplicationContext());
    }

    public static ChargeManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ChargeManager.class) {
                if (sInstance == null) {
                    // Only the first caller's context is used, reduced to its application context;
                    // later calls ignore the context they pass.
                    sInstance = new ChargeManager(context);
                }
            }
        }
        return sInstance;
    }

    public void charge(int amount) {
        try {
            // Example: amount 5 becomes the string "5", which is encrypted as UTF-8 bytes.
            String coin = EncryptUtils.getInstance().encrypt(String.valueOf(amount), "utf-8",
                    BaseModule.getParams().getEncryptKey(), BaseModule.getParams().getEncryptIv());
            mChargeModel.uploadChargeCoin(coin, response -> {
            }, error -> {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
