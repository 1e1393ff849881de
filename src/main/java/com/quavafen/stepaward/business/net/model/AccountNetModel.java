/*
 * Sends the account requests. All of them POST to paths under tool-step-service/api/user and pass
 * the reply or failure to the caller's helper. The helper type comes from the base library, so the
 * app's NetworkResultHelper, which extends it, can be passed as well.
 */
package com.quavafen.stepaward.business.net.model;

import android.content.Context;

import com.quavafen.base.network.NetworkResultHelper;
import com.quavafen.stepaward.business.net.bean.account.CheckManyUserDto;
import com.quavafen.stepaward.business.net.bean.account.LoginResultBean;
import com.quavafen.stepaward.business.net.bean.account.UserInfo;

import org.json.JSONObject;

/**
 * 账号相关请求
 */
public class AccountNetModel extends BaseNetModel {

    public AccountNetModel(Context context) {
        super(context);
    }

    public void getUserInfo(JSONObject params, NetworkResultHelper<UserInfo> helper) {
        // Only this request gives addRequestSimple a result class, UserInfo.class.
        addRequestSimple("tool-step-service/api/user/info", METHOD_POST, params, helper, UserInfo.class);
    }

    public void fetchUserInfo(JSONObject params, NetworkResultHelper<UserInfo> helper) {
        // Sends the same request as getUserInfo under another name.
        getUserInfo(params, helper);
    }

    public void checkManyUser(JSONObject params, NetworkResultHelper<CheckManyUserDto> helper) {
        addRequestSimple("tool-step-service/api/user/checkManyUser", METHOD_POST, params, helper);
    }

    public void login(JSONObject params, NetworkResultHelper<LoginResultBean> helper) {
        addRequestSimple("tool-step-service/api/user/login", METHOD_POST, params, helper);
    }

    public void loginByChangeToken(JSONObject params, NetworkResultHelper<Object> helper) {
        addRequestSimple("tool-step-service/api/user/loginByChangeToken", METHOD_POST, params, helper);
    }

    public void logout(JSONObject params, NetworkResultHelper<Object> helper) {
        addRequestSimple("tool-step-service/api/user/logout", METHOD_POST, params, helper);
    }
}
