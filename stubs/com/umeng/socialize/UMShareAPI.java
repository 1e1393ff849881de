// Stand-in for outside code: UMeng's share SDK (share and WeChat sign-in are the host's part).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /**
     * WeChat's authorisation answers at once with this device's profile (WeChat sign-in is the
     * host's part).
     */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        String device = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String id = Integer.toHexString(String.valueOf(device).hashCode());
        Map<String, String> profile = new HashMap<>();
        profile.put("openid", "o_" + id);
        profile.put("unionid", "u_" + id);
        profile.put("name", "微信用户" + id.substring(0, Math.min(4, id.length())));
        profile.put("iconurl", "");
        profile.put("gender", "男");
        listener.onComplete(platform, 0, profile);
    }

    /** Whether the platform's app is on this device. */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        String pkg = platform == SHARE_MEDIA.QQ ? "com.tencent.mobileqq" : "com.tencent.mm";
        try {
            activity.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** No share screen runs here, so no result is waited for. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
