/*
 * Exposes the base module's start-up parameters through one shared Params object. Every meta-data
 * getter re-reads the manifest through meta(). meta() falls back to an empty Bundle, so the
 * boolean defaults apply and the strings come back null. The channel key is delegated to
 * AppConfigManager, so a tester's override reaches it too.
 */
package com.quavafen.base;

import android.content.pm.PackageManager;
import android.os.Bundle;

import com.blankj.utilcode.util.Utils;

import unnamed.EcpmAdCallback;

/**
 * 基础模块的初始化参数：read from the manifest's meta-data, as the build gives them (ECPM_ENABLED,
 * SHOW_VIDEO_TIP, ENCRYPT_KEY, ENCRYPT_IV); the channel key is the app's channel.
 */
public class BaseModule {

    private static final Params PARAMS = new Params();

    public static Params getParams() {
        return PARAMS;
    }

    public static class Params {

        /** Whether pages may ask for a video's ecpm (playVideoAndGetEcpm). */
        public boolean isEcpmEnabled() {
            // Defaults to true when the key is absent.
            return meta().getBoolean("ECPM_ENABLED", true);
        }

        /** The host's listener on the ecpm video; this app sets none. */
        public EcpmAdCallback getEcpmAdCallback() {
            return null;
        }

        public String getChannelKey() {
            return AppConfigManager.getInstance().getChannel();
        }

        public boolean isShowVideoTip() {
            return meta().getBoolean("SHOW_VIDEO_TIP", true);
        }

        /** AES key that signs results for the pages. */
        public String getEncryptKey() {
            // Bundle.getString yields null when the key is absent, and callers receive that null.
            return meta().getString("ENCRYPT_KEY");
        }

        public String getEncryptIv() {
            return meta().getString("ENCRYPT_IV");
        }

        private static Bundle meta() {
            try {
                Bundle data = Utils.getApp().getPackageManager()
                        .getApplicationInfo(Utils.getApp().getPackageName(), PackageManager.GET_META_DATA).metaData;
                // Bundle.EMPTY keeps callers free of null checks: booleans fall back to their
                // defaults and strings come back null.
                return data != null ? data : Bundle.EMPTY;
            } catch (PackageManager.NameNotFoundException e) {
                return Bundle.EMPTY;
            }
        }
    }
}
