package com.quavafen.stepaward.module.invite;

import android.content.Context;
import android.text.TextUtils;

import com.quavafen.stepaward.base.utils.ClipboardUtil;

/**
 * Caches an invite code taken from the clipboard for the lifetime of the process.
 */
public class InviteCacheModel {
    private static String inviteCode = "";

    public static void initInviteCode(Context context) {
        // Once a code is cached, the clipboard is not read again.
        if (!TextUtils.isEmpty(inviteCode)){
            return;
        }

        try {
            CharSequence mData = ClipboardUtil.getPrimaryClip(context);
            if (!TextUtils.isEmpty(mData)) {
                String str = mData.toString();
                if (str.startsWith("obraren://")){
                    inviteCode = str.substring(str.lastIndexOf("/")+1);
                    // The clipboard is cleared after a match so the same link is not picked up
                    // twice.
                    ClipboardUtil.setPrimaryClip(context, null, "");
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns "" until a matching clipboard text has been read.
     */
    public static String getInviteCode(){
        return inviteCode;
    }
}
