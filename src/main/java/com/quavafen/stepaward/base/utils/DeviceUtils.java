/*
 * Reads the device's IMEI from TelephonyManager and never returns null.
 */
package com.quavafen.stepaward.base.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 设备信息
 */
public class DeviceUtils {

    /** The IMEI, or "" when the phone-state permission or the platform withholds it. */
    public static String getIMEI(Context context) {
        if (context == null) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getImei exists from Android 8 onward. Without the phone-state permission the
            // platform throws SecurityException, which the catch turns into "".
            String imei = tm != null ? tm.getImei() : null;
            return imei != null ? imei : "";
        } catch (SecurityException e) {
            return "";
        }
    }
}
