/*
 * Thin access to the session: logged in means UserSession holds a non-empty token, and user info
 * is read from and saved to the same session.
 */
package com.quavafen.stepaward.business.account;

import android.content.Context;
import android.text.TextUtils;

import com.quavafen.stepaward.business.net.bean.account.UserInfo;

import unnamed.UserSession;

/**
 * 账号数据：the signed-in session and the last user info, as the session keeps them
 */
public class AccountDataManager {

    public static boolean isLogin(Context context) {
        return !TextUtils.isEmpty(UserSession.getToken());
    }

    public static UserInfo getUserInfo() {
        return UserSession.getUserInfo();
    }

    public static void setUserInfo(UserInfo userInfo) {
        UserSession.saveUserInfo(userInfo);
    }
}
