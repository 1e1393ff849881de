/*
 * Device id for requests: a non-empty override from TestDataHelper wins, otherwise the platform's
 * ANDROID_ID, and "" when that is null, so the result is never null.
 */
package com.quavafen.base.test;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.quavafen.stepaward.business.test.TestDataHelper;

/**
 * 设备 ID：the test page's override, else the device's Android id
 */
public class DeviceUtils {
    public static String getDeviceId(Context context) {
        String override = TestDataHelper.getDeviceIdOverride();
        if (!TextUtils.isEmpty(override)) {
            return override;
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }
}
