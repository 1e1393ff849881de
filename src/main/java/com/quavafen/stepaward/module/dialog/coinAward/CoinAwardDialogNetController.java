/*
 * Posts a request with no body to the step service's extra-reward path. The result goes to the
 * caller's NetworkResultHelper, typed for CoinResponseData.
 */
package com.quavafen.stepaward.module.dialog.coinAward;

import android.content.Context;

import com.quavafen.stepaward.business.net.bean.NetworkResultHelper;
import com.quavafen.stepaward.business.net.bean.coin.CoinResponseData;
import com.quavafen.stepaward.business.net.model.BaseNetModel;

public class CoinAwardDialogNetController extends BaseNetModel{

    public CoinAwardDialogNetController(Context context) {
        super(context);
    }

    public void getExtraReward(NetworkResultHelper<CoinResponseData> listener) {
        addRequestSimple("tool-step-service/api/userStep/getExtraReward", METHOD_POST,
                null, listener);
    }
}
