/*
 * Stores the signed-in user in one private SharedPreferences file, looked up through Utils.getApp
 * on every call. Every token write also goes to NetParams, so requests carry the same token, and
 * clear empties both the file and the NetParams token. The token, nickname and avatar getters
 * return an empty string when nothing is stored, while getUserInfo returns null.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.Utils;
import com.quavafen.base.network.NetParams;
import com.quavafen.stepaward.business.net.bean.account.UserInfo;

/**
 * 登录会话：token, nickname, avatar and the last user info, in one store; the token is also
 * the one the requests carry.
 */
public class UserSession {

    private static final String PREFERENCE_NAME = "user_session";
    private static final String KEY_TOKEN = "key_token";
    private static final String KEY_NICK_NAME = "key_nick_name";
    private static final String KEY_AVATAR = "key_avatar";
    private static final String KEY_USER_INFO = "key_user_info";

    private static SharedPreferences sp() {
        return Utils.getApp().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static void saveToken(String token) {
        sp().edit().putString(KEY_TOKEN, token).apply();
        NetParams.setAccessToken(token);
    }

    public static String getToken() {
        return sp().getString(KEY_TOKEN, "");
    }

    /**
     * setAccessToken, getAccessToken, save(token) and clearUserInfo only forward to saveToken,
     * getToken and clear.
     */
    public static void setAccessToken(String token) {
        saveToken(token);
    }

    public static String getAccessToken() {
        return getToken();
    }

    /** A signed-in session: token, nickname and avatar. */
    public static void save(String token, String nickName, String avatarUrl) {
        // Nickname and avatar are applied in one edit and the token in a second, so a reader
        // between the two can see the new name beside the old token.
        sp().edit().putString(KEY_NICK_NAME, nickName).putString(KEY_AVATAR, avatarUrl).apply();
        saveToken(token);
    }

    public static void save(String token) {
        saveToken(token);
    }

    public static void saveUserInfo(UserInfo userInfo) {
        // A null userInfo removes the stored info, since putString with null is a removal. Only a
        // logged-in user also overwrites the stored nickname and avatar.
        SharedPreferences.Editor editor = sp().edit().putString(KEY_USER_INFO, userInfo != null ? JSON.toJSONString(userInfo) : null);
        if (userInfo != null && userInfo.isLogin()) {
            editor.putString(KEY_NICK_NAME, userInfo.getNickName()).putString(KEY_AVATAR, userInfo.getAvatarUrl());
        }
        editor.apply();
    }

    public static UserInfo getUserInfo() {
        String json = sp().getString(KEY_USER_INFO, null);
        return json != null ? JSON.parseObject(json, UserInfo.class) : null;
    }

    public static String getNickName() {
        return sp().getString(KEY_NICK_NAME, "");
    }

    public static String getAvatarUrl() {
        return sp().getString(KEY_AVATAR, "");
    }

    public static void clear() {
        sp().edit().clear().apply();
        NetParams.setAccessToken("");
    }

    public static void clearUserInfo() {
        clear();
    }
}
