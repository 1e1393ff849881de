/*
 * Reads the product id that the host app declares as PRDID meta-data in its manifest, and supplies
 * an OAID that is always empty.
 */
package com.obbevan.eyeprotectionlib;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.blankj.utilcode.util.Utils;

/**
 * 护眼库的产品参数：the product id the host declares in its manifest (meta-data PRDID), and the
 * device's OAID.
 */
public class InitHelper {

    public static String getPRDID() {
        try {
            ApplicationInfo info = Utils.getApp().getPackageManager()
                    .getApplicationInfo(Utils.getApp().getPackageName(), PackageManager.GET_META_DATA);
            // Any meta-data type is turned into text, so an integer 1001 is returned as "1001"; a
            // missing bundle or key gives "".
            Object prdid = info.metaData != null ? info.metaData.get("PRDID") : null;
            return prdid != null ? String.valueOf(prdid) : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The phone makers' OAID service (MSA) is not part of this build, so there is none. */
    public static String getOAID() {
        return "";
    }
}
