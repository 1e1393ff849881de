/*
 * Connects an InviteView to InviteModel for two flows: checking an invite code and loading invite
 * info. Each network callback forwards to the view only while the inherited isDestroy flag is
 * false, and destroy sets that flag. Loading invite info first refreshes the user profile, then
 * requests the invite data whether or not that refresh worked.
 */
package com.quavafen.stepaward.module.invite;

import android.content.Context;

import com.quavafen.stepaward.business.account.AccountDataManager;
import com.quavafen.stepaward.business.net.CommonServerError;
import com.quavafen.stepaward.business.net.bean.NetworkResultHelper;
import com.quavafen.stepaward.business.net.bean.account.LoginResultBean;
import com.quavafen.stepaward.business.net.bean.account.UserInfo;
import com.quavafen.stepaward.business.net.bean.invite.InviteInfoBean;
import com.quavafen.stepaward.business.net.model.AccountNetModel;
import com.quavafen.stepaward.business.presenter.BaseSimplePresenter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请好友presenter
 */
public class InvitePresenter extends BaseSimplePresenter<InviteView> {

    /**
     * The same view passed to the base constructor, kept here for calls to the invite-specific
     * methods.
     */
    private InviteView uiCallback;
    private InviteModel inviteModel;

    public InvitePresenter(Context context, InviteView uiInterface) {
        super(context, uiInterface);

        inviteModel = new InviteModel(context);
        uiCallback = uiInterface;
    }

    public void verify(String code) {
        // For the code "AB12" the posted body becomes {"data":{"inviteCode":"AB12"}}.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("inviteCode", code);
            JSONObject realJson = new JSONObject();
            realJson.put("data", jsonObject);

            inviteModel.verifyCode(realJson, new NetworkResultHelper<LoginResultBean.CheckInviteResponse>() {
                @Override
                public void onSuccess(LoginResultBean.CheckInviteResponse res) {
                    if (!isDestroy) {
                        uiCallback.verifyResult(res);
                    }
                }

                @Override
                public void onFail(CommonServerError error) {
                    if (!isDestroy) {
                        // Failures reach the view as a null response, which the view treats as a
                        // network error.
                        uiCallback.verifyResult(null);
                    }
                }
            });
        } catch (JSONException e) {
            // If building the JSON throws, no request is sent and the view receives no callback.
            e.printStackTrace();
        }
    }

    public void getInviteInfo() {

        // On success the profile is stored in AccountDataManager before the invite info is
        // fetched; this callback does not check isDestroy itself.
        AccountNetModel accountNetModel = new AccountNetModel(mContext);
        accountNetModel.getUserInfo(null, new NetworkResultHelper<UserInfo>() {
            @Override
            public void onSuccess(UserInfo res) {
                AccountDataManager.setUserInfo(res);

                realRequestInviteInfo();
            }

            @Override
            public void onFail(CommonServerError error) {
                // A failed profile fetch still goes on to the invite request, leaving the stored
                // user info unchanged.
                realRequestInviteInfo();
            }
        });

    }

    private void realRequestInviteInfo() {
        inviteModel.getInviteInfo(new NetworkResultHelper<InviteInfoBean>() {
            @Override
            public void onSuccess(InviteInfoBean res) {
                if (!isDestroy) {
                    uiCallback.getInviteInfoResult(res);
                }
            }

            @Override
            public void onFail(CommonServerError error) {
                if (!isDestroy) {
                    uiCallback.showError();
                }
            }
        });
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    /**
     * Only sets the flag; requests already sent still complete, but their results are not passed
     * to the view.
     */
    @Override
    public void destroy() {
        isDestroy = true;
    }

}
