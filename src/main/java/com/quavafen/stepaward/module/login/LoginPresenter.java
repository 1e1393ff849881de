/*
 * Drives account login and logout for a LoginView by building JSON request bodies, sending them
 * through AccountNetModel and reporting the outcome back to the view. login builds the body in one
 * of two key layouts, chosen by the AppConfig flags, and stores it in the params field. In Wx mode
 * it first asks the server whether the openid maps to several accounts. It then either continues
 * with doLogin, which reads that stored body, or hands the accounts to the view for a choice.
 * loginByChangeToken completes a login with a token picked from those accounts, and successful
 * logins and logouts save or clear UserSession and post a LoginEvent on the default EventBus.
 */
package com.quavafen.stepaward.module.login;

import android.content.Context;
import android.text.TextUtils;

import com.quavafen.base.network.CommonServerError;
import com.quavafen.base.network.NetParams;
import com.quavafen.base.network.NetworkResultHelper;
import com.quavafen.stepaward.business.event.LoginEvent;
import com.quavafen.stepaward.business.net.bean.account.CheckManyUserDto;
import com.quavafen.stepaward.business.net.bean.account.LoginResultBean;
import com.quavafen.stepaward.business.net.model.AccountNetModel;
import com.quavafen.stepaward.business.utils.AppConfig;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LoginView;
import unnamed.Presenter;
import unnamed.UserSession;

public class LoginPresenter implements Presenter {
    /**
     * Set by detach. Every network callback checks it before touching view, because view is nulled
     * at the same time.
     */
    private boolean detached;
    private LoginView view;
    private AccountNetModel api;
    /**
     * Request body built by login and read later by doLogin, possibly after the asynchronous
     * duplicate check, so login must run before doLogin.
     */
    private JSONObject params;
    /**
     * Kept from the last login call so that doLogin can store them with the returned token in
     * UserSession.
     */
    private String avatarUrl;
    private String nickName;

    public LoginPresenter(Context context, LoginView view) {
        this.view = view;
        this.api = new AccountNetModel(context);
    }

    /**
     * True when either AppConfig flag is on. It picks both the body key names and whether the
     * duplicate-account check runs first.
     */
    private boolean isWxLogin() {
        return AppConfig.usesWxLogin() || AppConfig.usesWxLoginChannel();
    }

    public void login(String openId, String unionId, String avatarUrl, String nickName, String sex) {
        try {
            params = new JSONObject();
            // The two modes use different key names, e.g. wxOpenid versus wxopenid and wxAvatarUrl
            // versus headImg, and only the non-Wx body carries sex and only the Wx body carries
            // loginType.
            if (isWxLogin()) {
                params.put("loginType", 1);
                params.put("wxAvatarUrl", avatarUrl);
                params.put("wxNickName", nickName);
                params.put("wxOpenid", openId);
                params.put("wxUnionid", unionId);
            } else {
                params.put("headImg", avatarUrl);
                params.put("nickname", nickName);
                params.put("wxopenid", openId);
                params.put("wxUnionid", unionId);
                params.put("sex", parseSex(sex));
            }
            this.avatarUrl = avatarUrl;
            this.nickName = nickName;
            if(isWxLogin()){
                checkManyUser(openId, nickName);
            } else {
                doLogin();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查是否多设备重复
     */
    private void checkManyUser(final String wxOpenid, String nickName) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("wxOpenid", wxOpenid);
            api.checkManyUser(jsonObject, new NetworkResultHelper<CheckManyUserDto>() {
                @Override
                public void onSuccess(CheckManyUserDto result) {
                    handleCheckResult(result);
                }

                // Declared inside the callback so it can read the wxOpenid and nickName
                // parameters. An isManyUser of 0 goes straight on to doLogin with the stored
                // params.
                public void handleCheckResult(CheckManyUserDto result) {
                    if (result.getIsManyUser() == 0) {
                        doLogin();
                    } else {
                        // Any other value packs the server's account list with the nickname and
                        // openid for the view to offer as a choice.
                        SelectDeviceBean selectDeviceBean = new SelectDeviceBean(result.getUserMessageDtos(), nickName, wxOpenid);
                        if (!detached) {
                            view.exitManyUser(selectDeviceBean);
                        }
                    }
                }

                @Override
                public void onFail(CommonServerError e) {
                    if (!detached) {
                        // A null error falls back to a fixed message.
                        view.loginFail(e == null ? "出错了，请稍后再试" : e.getMessage());
                    }
                }
            });
        } catch (Exception ignore) {
        }
    }

    private void doLogin() {
        try {

            api.login(params, new NetworkResultHelper<LoginResultBean>() {
                @Override
                public void onSuccess(LoginResultBean result) {
                    handleLoginResult(result);
                }

                // Here nickName and avatarUrl are the fields set by login. The session is saved
                // and the event posted even after detach; only the view call is skipped.
                public void handleLoginResult(LoginResultBean result) {
                    UserSession.save(result.getToken(), nickName, avatarUrl);
                    EventBus.getDefault().post(new LoginEvent(3, result));
                    if (!detached) {
                        view.loginSuccess();
                    }
                }

                @Override
                public void onFail(CommonServerError e) {
                    if (!detached) {
                        view.loginFail(e == null ? "出错了，请稍后再试" : e.getMessage());
                    }
                }
            });
        } catch (Exception ignore) {
        }
    }

    /**
     * Sends the chosen account's token with the openid. On success that token alone becomes the
     * session, with no nickname or avatar, and the event carries a LoginResultBean built from it.
     */
    public void loginByChangeToken(String theChangeToken, String wxOpenId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("changeToken", theChangeToken);
            jsonObject.put("wxOpenid", wxOpenId);

            api.loginByChangeToken(jsonObject, new NetworkResultHelper<Object>() {
                @Override
                public void onSuccess(Object result) {
                    UserSession.save(theChangeToken);
                    EventBus.getDefault().post(new LoginEvent(3, new LoginResultBean(0, theChangeToken)));
                    if (!detached) {
                        view.loginSuccess();
                    }
                }

                @Override
                public void onFail(CommonServerError e) {
                    if (!detached) {
                        view.loginFail(e == null ? "出错了，请稍后再试" : e.getMessage());
                    }
                }
            });
        } catch (Exception ignore) {
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    /**
     * After this, pending callbacks still save the session and post events but no longer reach the
     * view.
     */
    @Override
    public void detach() {
        detached = true;
        view = null;
    }

    /**
     * In WeChat mode, the local session is cleared only after the server confirms. Otherwise it is
     * cleared immediately.
     */
    public void logout() {
        if(isWxLogin()) {
            api.logout(new JSONObject(), new NetworkResultHelper<Object>() {
                @Override
                public void onSuccess(Object result) {
                    // This branch touches no view, so it runs without the detached check.
                    UserSession.clear();
                    NetParams.setAccessToken("");
                    EventBus.getDefault().post(new LoginEvent(4));
                }

                @Override
                public void onFail(CommonServerError e) {
                    // A logout failure goes through the same loginFail callback as login errors
                    // and leaves the session in place.
                    if (!detached) {
                        view.loginFail(e == null ? "出错了，请稍后再试" : e.getMessage());
                    }
                }
            });
        }else{
            UserSession.clear();
            NetParams.setAccessToken("");
            EventBus.getDefault().post(new LoginEvent(4));
        }
    }

    /**
     * Maps the sex text to a code: "男" gives 1, "女" gives 2, and null, empty or any other text
     * gives 0.
     */
    private int parseSex(String sex) {
        if (TextUtils.isEmpty(sex)) return 0;
        if (sex.equals("男")) return 1;
        if (sex.equals("女")) return 2;
        return 0;
    }
}
