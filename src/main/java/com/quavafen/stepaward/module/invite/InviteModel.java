/*
 * Wraps the two invite network calls, passing endpoint paths, an optional body and callbacks to
 * request helpers inherited from BaseNetModel.
 */
package com.quavafen.stepaward.module.invite;

import android.content.Context;

import com.quavafen.stepaward.business.net.bean.NetworkResultHelper;
import com.quavafen.stepaward.business.net.bean.account.LoginResultBean;
import com.quavafen.stepaward.business.net.bean.invite.InviteInfoBean;
import com.quavafen.stepaward.business.net.model.BaseNetModel;

import org.json.JSONObject;

public class InviteModel extends BaseNetModel {

    /**
     * Protected, so code in this package, such as InvitePresenter, can create it.
     */
    protected InviteModel(Context context) {
        super(context);
    }

    // 验证邀请码
    public void verifyCode(JSONObject jsonObject, NetworkResultHelper<LoginResultBean.CheckInviteResponse> result) {
        // Sent as a POST; InvitePresenter builds the body with the code nested under "data".
        addRequestSimple("tool-step-service/api/user/checkInvite", METHOD_POST, jsonObject, result);
    }

    public void getInviteInfo(NetworkResultHelper<InviteInfoBean> result) {
        addRequestSimple("currency-service-api/api/common/invitate/info", null, result);
    }
}
