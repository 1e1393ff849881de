/*
 * Handles logout for the settings screen. When AppConfig.isServerLogin is true, it first calls the
 * account API. Otherwise it clears the local session at once. On success it clears UserSession,
 * empties the token in NetParams, posts a LoginEvent on EventBus and, unless detached, tells the
 * view.
 */
package com.quavafen.stepaward.module.setting;

import android.content.Context;
import android.text.TextUtils;

import com.quavafen.base.network.CommonServerError;
import com.quavafen.base.network.NetParams;
import com.quavafen.base.network.NetworkResultHelper;
import com.quavafen.stepaward.business.net.model.AccountNetModel;
import com.quavafen.stepaward.business.utils.AppConfig;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import unnamed.Presenter;
import unnamed.UserSession;

public class SettingPresenter implements Presenter{

    private SettingView view;
    /**
     * Set by detach; each callback checks it before touching the view.
     */
    private boolean detached;
    private AccountNetModel accountApi;

    public SettingPresenter(Context context,SettingView view) {
        this.view = view;
        accountApi = new AccountNetModel(context);
    }

    public void logout(){
        // With server login on, the session is cleared only after the server accepts the logout; a
        // failure leaves the local session unchanged.
        if (AppConfig.isServerLogin()){
            JSONObject json = new JSONObject();
            accountApi.logout(json, new NetworkResultHelper<Object>() {
                @Override
                public void onSuccess(Object data) {
                    // Clears the local session before the event is posted, so EventBus subscribers
                    // see the logged-out state.
                    UserSession.clear();
                    NetParams.setAccessToken("");
                    EventBus.getDefault().post(new com.quavafen.stepaward.business.event.LoginEvent(4));
                    if (!detached){
                        view.logoutSuccess();
                    }
                }

                @Override
                public void onFail(CommonServerError error) {
                    if (!detached){
                        // Uses fallback text when the error message is empty, so the view never
                        // shows a blank toast.
                        view.logoutFail(TextUtils.isEmpty(error.getMessage())? "取消绑定失败，请稍后再试": error.getMessage());
                    }
                }
            });
        } else {
            // Without server login, this runs the same steps as the success callback,
            // synchronously and with no network call.
            UserSession.clear();
            NetParams.setAccessToken("");
            EventBus.getDefault().post(new com.quavafen.stepaward.business.event.LoginEvent(4));
            if (!detached){
                view.logoutSuccess();
            }
        }

    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void detach() {
        // Dropping the view reference as well as setting the flag stops the presenter from holding
        // on to a destroyed activity.
        detached = true;
        view = null;
    }
}
