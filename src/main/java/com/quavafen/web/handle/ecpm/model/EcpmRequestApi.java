/*
 * Sends two POST requests through addRequestSimple with no body. The data of one is parsed as
 * Boolean for the splash A/B test, and the data of the other as Long for the server time. Results
 * go to the NetworkResultHelper passed in.
 */
package com.quavafen.web.handle.ecpm.model;

import android.content.Context;

import com.quavafen.base.network.BaseNetModel;
import com.quavafen.base.network.NetworkResultHelper;

/**
 * ecpm 的接口：the splash A/B answer (data: Boolean) and the server's time (data: Long, ms).
 */
public class EcpmRequestApi extends BaseNetModel {

    public EcpmRequestApi(Context context) {
        super(context);
    }

    public void requestSplashAbTest(NetworkResultHelper helper) {
        addRequestSimple("tool-step-service/api/ecpm/splashAbTest", METHOD_POST, null, helper, Boolean.class);
    }

    public void requestServerTime(NetworkResultHelper helper) {
        addRequestSimple("tool-step-service/api/common/serverTime", METHOD_POST, null, helper, Long.class);
    }
}
