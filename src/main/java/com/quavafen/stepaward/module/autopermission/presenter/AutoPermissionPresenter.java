/*
 * Sends the two protect API requests through the SDK's NetRequest builder, forming each full URL
 * from NetSeverUtils.getBaseHost plus the path. It reports an award amount back to an
 * IAutoPermissionView. When the view is set, getAwardCoin ends in one onGetAwardCoin call on
 * success, on a null reply or on failure. awardCoin sends its request and leaves the reply
 * unhandled, and the lifecycle methods do no work.
 */
package com.quavafen.stepaward.module.autopermission.presenter;

import android.content.Context;

import com.android.volley.Request;
import com.quavafen.stepaward.business.presenter.BasePresenter;
import com.quavafen.stepaward.module.autopermission.model.AutoPermissionModel;
import com.quavafen.stepaward.module.autopermission.views.IAutoPermissionView;
import com.obraren.sceneadsdk.net.NetRequest;
import com.obraren.sceneadsdk.net.NetSeverUtils;

import org.json.JSONObject;

public class AutoPermissionPresenter implements BasePresenter {

    private AutoPermissionModel mModel;
    private IAutoPermissionView mIAutoPermissionView;

    public AutoPermissionPresenter(Context context, IAutoPermissionView iAutoPermissionView) {
        mIAutoPermissionView = iAutoPermissionView;
        mModel = new AutoPermissionModel(context);
    }

    public void getAwardCoin(Context context) {
        try {
            final String url = NetSeverUtils.getBaseHost() + "scenead_core_service/api/protect/getAwardCoin";

            NetRequest.requestBuilder(context)
                    .Json(new JSONObject())
                    .Url(url)
                    .Method(Request.Method.POST)
                    .Success(response -> {
                        if (response != null) {
                            // Missing keys default to 0 coins and award true, so a reply without
                            // these fields still reaches the view; for example {"coin":50} gives
                            // (50, true).
                            int coin = response.optInt("coin", 0);
                            boolean isAward = response.optBoolean("award", true);
                            if (mIAutoPermissionView != null) {
                                mIAutoPermissionView.onGetAwardCoin(coin, isAward);
                            }
                        } else {
                            // A null reply and a failed request both hand the view the fixed
                            // fallback of 300 and true, so the view gets a value either way.
                            if (mIAutoPermissionView != null) {
                                mIAutoPermissionView.onGetAwardCoin(300,true);
                            }
                        }
                    })
                    .Fail(error -> {
                       if (mIAutoPermissionView != null) {
                           mIAutoPermissionView.onGetAwardCoin(300,true);
                       }
                    }).build().request();
        } catch (Exception e) {
            // Errors while building or sending the request are only printed, and the view then
            // gets no callback.
            e.printStackTrace();
        }
    }

    public void awardCoin(Context context) {
        try {
            final String url = NetSeverUtils.getBaseHost() + "scenead_core_service/api/protect/awardCoin";

            NetRequest.requestBuilder(context)
                    .Json(new JSONObject())
                    .Url(url)
                    .Method(Request.Method.POST)
                    .Success(response -> {

                    })
                    .Fail(error -> {

                    }).build().request();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
    }
}
