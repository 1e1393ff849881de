/*
 * Reads and writes two boolean flags through the default preferences store: whether eye protection
 * is switched on and whether its guide has been shown. Each save writes one key and then calls
 * commit, and each read returns false for a key that was never written.
 */
package com.quavafen.stepaward.module.eyeprotect;

import android.content.Context;

import com.quavafen.stepaward.business.utils.PreferencesManager;

public class EyeProtectParams {

    public static void saveEyeProtectSwitch(boolean isOpen, Context context) {
        PreferencesManager sp = PreferencesManager.getDefaultSharedPreference(context);
        sp.putBoolean("eye_protect_switch", isOpen);
        sp.commit();
    }

    public static void saveEyeProtectGuide(boolean isShownFinish, Context context) {
        PreferencesManager sp = PreferencesManager.getDefaultSharedPreference(context);
        sp.putBoolean("is_show_eye_protect_guide", isShownFinish);
        sp.commit();
    }

    public static boolean isEyeProtectOpen(Context context) {
        PreferencesManager sp = PreferencesManager.getDefaultSharedPreference(context);
        return sp.getBoolean("eye_protect_switch", false);
    }

    /**
     * Returns the stored guide flag, which EyeProtectUtils passes on as the isNeedGuide argument
     * of EyeProtectWraperActivity.startActivity.
     */
    public static boolean isEyeProtectGuide(Context context){
        PreferencesManager sp = PreferencesManager.getDefaultSharedPreference(context);
        return sp.getBoolean("is_show_eye_protect_guide", false);
    }


}
