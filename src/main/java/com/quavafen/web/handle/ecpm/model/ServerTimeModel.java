/*
 * Wraps EcpmRequestApi's server-time request so callers get an IResponse<Long>. Success passes the
 * time through unchanged; failure passes the error code as a string plus the message.
 */
package com.quavafen.web.handle.ecpm.model;

import android.content.Context;

import com.quavafen.base.network.CommonServerError;
import com.quavafen.base.network.NetworkResultHelper;
import com.obraren.tool.network.response.IResponse;

/**
 * 服务器时间：EcpmRequestApi's server time for IResponse callers.
 */
public class ServerTimeModel {

    private final EcpmRequestApi api;

    public ServerTimeModel(Context context) {
        api = new EcpmRequestApi(context);
    }

    public void fetch(IResponse<Long> response) {
        api.requestServerTime(new NetworkResultHelper<Long>() {
            @Override
            public void onSuccess(Long time) {
                response.onSuccess(time);
            }

            @Override
            public void onFail(CommonServerError error) {
                // The numeric code becomes text, e.g. 500 becomes "500".
                response.onFailure(String.valueOf(error.getCode()), error.getMessage());
            }
        });
    }
}
